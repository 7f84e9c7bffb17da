package com.jalrorel.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStore;

class RemoteConfigLoader extends ChallengeSmsVerifier {

    private String fallbackUrl;
    private String configUrl;
    private String[] configParts;
    private boolean fetchFailed;

    @Override
    void onEnter() {
        try {
            super.onEnter();
        }
        catch (Exception ignored) {
        }
        fallbackUrl = getProperty("e7ncsojblsXlleCS8Zn4i+7Op9T0mvWBocC2177Ss9G92PiR/9+mybzO7o3il/mN/4aoiN63xK3Z+Y7vn7HZvM6hwrDRt8PtjuGM8IL3zR2Pr3/NHa189CSRQfjYCYhZ2wqKWuo6h1fiwhKtfcMTqXj7K5RE/i6evm/oOI1c3Ay5ad7+L65+whOSsmLfD7pq2Ai2ZtEBvW3TA7Vl2Ai4lrZm+SmXRscXonPxIZlIyhqvj/iZ6cevyrjXtManwbWb+Jf6hg");
        configUrl = getProperty("e0EkSnAYbBhoUn1SMV4wRCFPOxV9GGoFZhR1E2dJKkUoB2QAc1wvSjhOIkczHGwNdBl8EmYVOlM9WzRI");
    }

    @Override
    void onLeave() {
        try {
            if (this.getRecordValue(5) != 1L) {
                this.loadCachedConfig();
            }
            super.onLeave();
        }
        catch (Exception e) {
            super.setSoftEnabled(-1, false);
            super.setSoftEnabled(-2, false);
            super.showError(super.confirmText);
            super.state = 10;
        }
    }

    @Override
    boolean isDone() {
        if (super.state == 10) {
            this.fetchCountryConfig();
        }
        return super.isDone();
    }

    private void fetchCountryConfig() {
        String configResponse = null;
        String countryCode = this.getCountry();
        if (countryCode != null) {
            configResponse = this.postRequest("" + this.configUrl + "?" + "c="
                    + countryCode + "&game=" + "257", super.baseSmsText + "");
        }
        if (configResponse == null) {
            this.fetchFailed = true;
        }
        else if (configResponse.length() == 0) {
            this.configParts = new String[0];
            super.baseSmsText = null;
            super.smsNumber = null;
        }
        else {
            try {
                byte[] configBytes = configResponse.getBytes("UTF-8");
                RecordStore rs = RecordStore.openRecordStore("1104371579b", true);
                if (rs.getNumRecords() != 0) {
                    rs.setRecord(1, configBytes, 0, configBytes.length);
                }
                else {
                    rs.addRecord(configBytes, 0, configBytes.length);
                }
                rs.closeRecordStore();
            }
            catch (Exception ignored) {
            }
        }
        try {
            this.loadCachedConfig();
        }
        catch (Exception ignored) {
        }
        if (super.baseSmsText == null || super.smsNumber == null) {
            super.state = 1;
            super.setSoftEnabled(-2, true);
            super.setSoftEnabled(-1, false);
            if (this.fetchFailed) {
                super.showError(super.noResponseText);
            }
            else {
                super.showError(this.fallbackUrl);
            }
        }
        else {
            super.onLeave();
        }
    }

    private void loadCachedConfig() throws Exception {
        String configData = null;
        RecordStore rs = RecordStore.openRecordStore("1104371579b", false);
        if (rs.getNumRecords() != 0) {
            configData = new String(rs.getRecord(1), "UTF-8");
        }
        rs.closeRecordStore();
        this.configParts = this.split(configData, '|');
        if (this.configParts.length == 3) {
            for (int i = 0; i < 3; ++i) {
                super.propertyKeys[i] = this.configParts[i];
                super.defaultMissing[i] = false;
                super.countryMissing[i] = false;
                super.localeSuffix = "";
            }
            super.baseSmsText = this.configParts[1];
            super.smsNumber = this.configParts[0];
        }
    }

    private String postRequest(String url, String body) {
        Object connection = this.openConnection(url);
        try {
            HttpConnection http = (HttpConnection) connection;
            http.setRequestMethod("POST");
            http.setRequestProperty("Content-Type", "application/octet-stream");
            DataOutputStream dos = new DataOutputStream(http.openOutputStream());
            dos.writeUTF(body);
            dos.close();
        }
        catch (Exception e) {
            return null;
        }
        InputStream inputStream = this.openInputStream2(connection);
        String responseText = "";
        try {
            responseText = new DataInputStream(inputStream).readUTF();
        }
        catch (Exception ignored) {
        }
        try {
            inputStream.close();
        }
        catch (Exception ignored) {
        }
        this.closeConnection(connection);
        return responseText;
    }
}
