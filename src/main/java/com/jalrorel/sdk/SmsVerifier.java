package com.jalrorel.sdk;

import javax.microedition.io.Connector;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

class SmsVerifier extends SdkBootstrap {
    protected int state = 0;
    private String sendFailedText;
    protected String sentText;
    protected String sendingText;
    protected String offerText;
    protected String smsNumber;
    protected String smsText;

    SmsVerifier() {
    }

    void onEnter() {
        this.sendFailedText = getProperty("e9+61O6vweGE9oTrmbnRsMPjjO+M+Yvuiqrdtdyw1fWG443pgO6Jqd210PCd+Iv4mf6b55Xg2gqURc0dpXXEFK5+zu4+gVDQALiYSPYnpXXKG5tL+yuZSfMjlrZmxxeLW/qG4oe985LxmeuC4Yn9mPaQ9Z3xlOaa/I608YPxnuyJqc2khOmM/4ztiu2E65fygbv+jP6R48OmyOiN4cGsyafUtd+6xg");
        this.sentText = getProperty("e+OG6NKG7o/hivnY+L3Tudavj/uT9tawxanF5ZP2hPee8Z++wrDF/y+OXuExgVDRAblp2Ai2lkbxIZGxYd4OsGDaC4hY5zeNXN//L5BA/i6VRfgolkb/3w+9bdgJiVjZCbFh2fiE4IW/7KHy0rXQo8aozKndoce1j9yRwuKL5ZP6m++ArtK3xP6z1rjLqsClheCO+JHwlPvVqQ");
        this.sendingText = getProperty("ewxpBz1tAWQFdhMzRCVMOBY4RDZDeak25liIPu5ejjXkZ7cO316PDd1tQWGxDt5gsATUaroM3Gi4ANFTgzbUVPKO6o+1957qnvvbrM2/y67A4M7gzrLUppzdqd241rLXpcDgkOKH4I+hj6HduMvxtMe30qDBI6MFeQ");
        this.offerText = getProperty("e2YDbVcVYBllF2JYiBLDQJAv/0eWFMVJNVE0DkQlWQ");
        if (this.isSmsEnabled()) {
            this.smsNumber = resolveKey(0);
            this.smsText = resolveKey(1);
        }

    }

    void onLeave() {
        this.state = 1;
        this.setSoftEnabled(-2, true);
        if (this.isSmsEnabled()) {
            this.setSoftEnabled(-1, true);
            this.showNotice(false, this.offerText);
        } else {
            this.setSoftEnabled(-1, false);
            this.showNotice(true, this.offerText);
        }

    }

    void keyPressed(int button) {
        switch (this.state) {
            case 1:
                if (button == -1) {
                    this.setSoftEnabled(-1, false);
                    this.setSoftEnabled(-2, false);
                    this.showError(this.sendingText);
                    this.state = 2;
                } else if (button == -2) {
                    this.state = 5;
                }
                break;
            case 3:
                this.onLeave();
                break;
            case 4:
                this.state = 5;
        }

    }

    protected void send() {
        if (this.sendSms(this.smsNumber, this.smsText)) {
            this.state = 4;
            this.setSoftEnabled(-1, true);
            this.showError(this.sentText);
        } else {
            this.state = 3;
            this.setSoftEnabled(-1, true);
            this.setSoftEnabled(-2, false);
            this.showError(this.sendFailedText);
        }

    }

    private boolean sendSms(String number, String payload) {
        boolean sent = false;

        try {
            MessageConnection connection = (MessageConnection)Connector.open("sms://" + number);
            TextMessage message = (TextMessage)connection.newMessage("text");
            message.setPayloadText(payload);
            connection.send(message);
            connection.close();
            connection = null;
            message = null;
            sent = true;
        } catch (Exception e) {
        }

        return sent;
    }

    protected boolean isSmsEnabled() {
        return !"1".equals(((MIDlet)midlet).getAppProperty("noSMS"));
    }

    boolean isDone() {
        if (this.state == 2) {
            this.send();
        }

        return this.state == 5;
    }
}
