package com.jalrorel.sdk;

class ChallengeSmsVerifier extends SmsVerifier {
    private String retryText;
    protected String confirmText;
    private String activatedText;
    private String checkUrl;
    protected String noResponseText;
    protected String baseSmsText;

    ChallengeSmsVerifier() {
    }

    void onEnter() {
        this.noResponseText = getProperty("ensecEoJZhN/G3VSJgZlCmQKbwx4WCxDYxd/GjpJLF4oTT8RMXIafxx3Vz5QJEEzXThMbB96DnoTfRppSShGIgJ2BH1dPFs6Uz0Tbx1oUoIfz3paiwjYbLwM3Ge3CdhZiAQk9XSkFsdImC//T54czUGQEcBPb74/H85Pnyr7e6sZyXytLf1Dky8BIfFuvz/vUYEz41aHB9ZaiwnZbEycIfFBkBHAQpMTw32tFMR+rhY25lmJN+dTgznpUoMN3FuLPu5TgzvqZUWVLw/fZ7cK21mJPO1tvQDQZbQ2FsZ+Xo4x4V+PMOFhsQ/fbr887FWEBtZjQ5Mm936uGzvqaroK2m1DPw");
        if (this.isSmsEnabled()) {
            this.retryText = getProperty("emQBb1UTcht3EnZWIk1tG34MZQN6Wi5GIwNzBnQXfx5tCCYGVRhLawZvCGAUNFo1QWEJaB57WylMLU4mQycHcgEhWD1JZ0cTYRg4WT5fNlh4EX9fPh54HWpKJ0glQC5aKQd7CXxGlgvbbk6fHMx4qBjIc6MdzE2cEDDgX44O3mCwAtJntjfmZLQMLPxDkhLCfKweznuqKvpAkRIy4l2NM+NZiAvbZLQO3mZIaLgs/EKSJPRAkCj5e6sez06fEzPjXYwO3my8CdhaijfnWYk66lR0pST0Spok9EWUHc14qBXFfawjA9NtvD4ez06eK/p6qhjIfaws/ExsvAQk9EubJfVKmxvLdaUUxUaWL/58rBk56VyNBNRhQZAQwHCgFzlF");
            this.confirmText = getProperty("e8qvwfuvwOCW84HojvfXo8uujv6L+Zryk+CFpcy4mPGCosypyq/cr868xeWR/t690rzSt9SggPSbu8+nwuKrxbHUpsit2feL+Yy2ZvIimUjH5zeIWdkJt2fVBbBh4TGLW+PDE6x8whKoefoqlUX/L5e3Z9oKv2/RAbBh5DSKWu4+hlbqOoSkdMsbpXXBEat7wBGfTskZrHzBEal5zOw8hqZ2zh6jcvAglUTEFKl5zB2fsc0");
            this.activatedText = getProperty("e++K5N6K4oPthqbfsMXry5v3kvOA5cW30qHVtMaykuaO68uszaDF5YTqjq7Lpc+g2fiE9oO5acgYp3fHFpdH/y+eTvDe/i6MXOk5hlbjMrJj788foHDFFJRE8SGWRvYmmUjLGptKyBigcfMjlrZm3g69bOw9vp5O9tYGu2vbCotb4DCAUOY2glLiMota2Ai9bO08sJHt");
            // Falls back when the text is still an unexpanded "${" placeholder
            if (this.activatedText == null || this.activatedText.length() == 0 || this.activatedText.startsWith(new String(new byte[]{36, 123}))) {
                this.activatedText = getProperty("e+aD7deD64rkj/zd/bjWvNOqiv6W89O1wKzA4JbzgfKb9Jq7x7XA+iq1ZdsLsWDjM4xc5jaGpnbJGad3wxKQQPIil0bGFqBwxBShccwcrI2tfdwMs2PTAoNT6zuKWuTF5TWXR/IinU34Kal49NQEtmfszBygcM4eqHjNHJ5O+9sLtGXlNYtb7z+BUeo6jFzkNbdm6soaonLBEJBBwuyQ");
            }

            this.checkUrl = getProperty("e04rRX8XYxdnXXJdLgBoDX8QcwFgBnJcP1A9EmEEZxJgCX0EK0gnQyZ5GnUbfRRmCyQbchYrVw");
        }

        super.onEnter();
        this.baseSmsText = this.smsText;
    }

    void onLeave() {
        if (this.getRecordValue(5) == 1L) {
            this.state = 6;
            this.setSoftEnabled(-1, true);
            this.setSoftEnabled(-2, true);
            this.showError(this.confirmText);
        } else {
            super.onLeave();
        }

    }

    void keyPressed(int button) {
        switch (this.state) {
            case 4:
                this.onLeave();
                break;
            case 6:
                if (button == -1) {
                    this.setSoftEnabled(-1, false);
                    this.setSoftEnabled(-2, false);
                    this.showError(this.sendingText);
                    this.state = 7;
                }

                if (button == -2) {
                    this.state = 5;
                }
                break;
            case 8:
                this.onLeave();
                break;
            case 9:
                this.state = 5;
                SdkBootstrap.exit();
                break;
            default:
                super.keyPressed(button);
        }

    }

    protected void send() {
        String property = System.getProperty(getProperty("e24Dagl7FHEVfAhhDmBOPlIzRyFOPFE"));
        long challenge = crc32((property + System.currentTimeMillis()).getBytes());
        this.setRecordValue(4, challenge);
        this.smsText = this.baseSmsText + "a" + challenge;
        super.send();
        if (this.state == 4) {
            this.setRecordValue(7, 0L);
            this.setRecordValue(5, 1L);
        }

    }

    boolean isDone() {
        if (this.state == 7) {
            this.checkActivation();
        }

        return super.isDone();
    }

    private void checkActivation() {
        this.setSoftEnabled(-2, false);
        this.setSoftEnabled(-1, true);
        String challenge = this.getRecordValue(4) + "";
        String response = fetchContent(this.checkUrl + challenge);
        String message;
        long number;
        try {
            number = Long.parseLong(response);
            if (number != crc32((challenge + getProperty("e38LeQxp")).getBytes())) {
                throw new Exception();
            }

            this.setRecordValue(0, 1L);
            this.state = 9;
            message = this.activatedText;
        } catch (Exception e) {
            this.state = 8;
            if (response == null) {
                message = this.noResponseText;
            } else {
                message = this.retryText;
                number = this.getRecordValue(7) + 1L;
                if (number >= 3L) {
                    this.state = 3;
                } else {
                    this.setRecordValue(7, number);
                }
            }
        }

        this.showError(message);
    }
}
