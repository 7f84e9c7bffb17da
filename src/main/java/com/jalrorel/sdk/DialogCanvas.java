package com.jalrorel.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

class DialogCanvas extends Canvas implements CommandListener {
    private Font plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private String text = "";
    private String[] lines = new String[0];
    private String title;
    private Image image;
    private Image backgroundImage;
    // Prerendered header and footer bars
    private Image frameImage;
    private Displayable previousScreen;
    // Selected option in option mode, first visible line in text mode
    private int position;
    private int dragStartPosition;
    private final String[] softLabels;
    private final boolean[] softEnabled;
    private int width;
    private int height;
    private int barHeight;
    private int lineHeight = plainFont.getHeight() + 2;
    private int itemHeight;
    private int visibleLines;
    private int itemGap;
    private boolean softKeysVisible;
    private long softKeysTime;
    private boolean optionMode;
    private boolean active;
    private boolean clearing;
    private int pressY;
    private boolean dragging;
    private String footerText;

    DialogCanvas(String title) {
        this.title = title;
        this.setFullScreenMode(true);
        this.softLabels = new String[2];
        this.softEnabled = new boolean[2];
        this.sizeChanged(this.getWidth(), this.getHeight());
    }

    protected void sizeChanged(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            this.barHeight = this.height / 8;
            if (this.barHeight < this.lineHeight) {
                this.barHeight = this.lineHeight;
            }

            this.frameImage = Image.createImage(width, height);
            Graphics graphics = this.frameImage.getGraphics();
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, this.width, this.height);
            fillGradient(graphics, 16756141, 16711680, 0, 0, this.width, this.barHeight);
            graphics.setColor(0);
            graphics.drawLine(0, this.barHeight, this.width, this.barHeight);
            graphics.translate(0, this.height - this.barHeight);
            fillGradient(graphics, 16756141, 16711680, 0, 0, this.width, this.barHeight);
            graphics.setColor(8421504);
            graphics.drawLine(0, 0, this.width, 0);
            graphics.drawLine(this.width / 2, 0, this.width / 2, this.height);
            this.position = 0;
            this.visibleLines = (this.height - 2 * this.barHeight) / this.lineHeight;
            if (this.optionMode) {
                this.setOptions(this.lines);
            } else {
                this.rewrapText();
            }

        }
    }

    public void hideNotify() {
        if (this.active) {
            this.show();
        }

    }

    public void showNotify() {
        super.showNotify();
    }

    void show() {
        Display display = Display.getDisplay((MIDlet) SdkBootstrap.midlet);
        if (display.getCurrent() != this) {
            if (this.previousScreen == null) {
                this.previousScreen = display.getCurrent();
            }

            display.setCurrent(this);
            this.active = true;
            // Soft keys appear only after a short delay
            this.softKeysTime = System.currentTimeMillis() + 1044L;
            if (this.previousScreen == null) {
                this.softKeysVisible = true;
            }

            this.redraw();
        }

        this.revealSoftKeys();
    }

    void revealSoftKeys() {
        if (!this.softKeysVisible && System.currentTimeMillis() > this.softKeysTime) {
            this.softKeysVisible = true;
            this.redraw();
        }

    }

    void hide() {
        if (this.active) {
            this.clearing = true;
            this.redraw();
            this.active = false;
            if (this.previousScreen != null) {
                Display.getDisplay((MIDlet) SdkBootstrap.midlet).setCurrent(this.previousScreen);
                this.softKeysVisible = false;
            }

        }
    }

    void setSoftLabel(int button, String label) {
        if (-1 == button) {
            this.softLabels[0] = label;
        }

        if (-2 == button) {
            this.softLabels[1] = label;
        }

    }

    void setSoftEnabled(int button, boolean enabled) {
        if (-1 == button) {
            this.softEnabled[0] = enabled;
        }

        if (-2 == button) {
            this.softEnabled[1] = enabled;
        }

    }

    void setOptions(String[] options) {
        this.optionMode = true;
        this.image = null;
        this.lines = options;
        this.itemHeight = (this.height - 2 * this.barHeight) / this.lines.length;
        if (this.itemHeight > 2 * this.lineHeight) {
            this.itemHeight = 2 * this.lineHeight;
        }

        this.itemGap = (this.height - 2 * this.barHeight - this.itemHeight * this.lines.length) / (this.lines.length + 1);
        this.position = -1;
        this.redraw();
    }

    void setText(String text) {
        this.optionMode = false;
        this.image = null;
        this.text = text;
        this.rewrapText();
    }

    void showImageText(Image image, String text) {
        this.optionMode = false;
        this.image = image;
        this.text = text;
        this.rewrapText();
    }

    private void rewrapText() {
        if (this.text == null) {
            this.lines = new String[0];
        } else if (this.footerText != null) {
            this.lines = wrapText(this.text + "\n" + this.footerText, this.width - 2);
        } else {
            this.lines = wrapText(this.text, this.width - 2);
        }

        this.position = 0;
        this.redraw();
    }

    private void redraw() {
        this.repaint();
        this.serviceRepaints();
    }

    protected void paint(Graphics graphics) {
        if (this.clearing) {
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, this.width, this.height);
            this.clearing = false;
        } else {
            graphics.drawImage(this.frameImage, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);
            int y = this.barHeight;
            if (this.lines.length == 0) {
                if (this.backgroundImage != null) {
                    graphics.setClip(0, this.barHeight, this.width, this.height - 2 * this.barHeight);
                    graphics.drawImage(this.backgroundImage, this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.setClip(0, 0, this.width, this.height);
                }
            } else {
                if (this.optionMode) {
                    y += this.itemHeight / 2;
                    int maxWidth = 0;

                    for (int index = 0; index < this.lines.length; ++index) {
                        int lineWidth = this.plainFont.charsWidth(this.lines[index].toCharArray(), 0, this.lines[index].length());
                        if (maxWidth < lineWidth) {
                            maxWidth = lineWidth;
                        }
                    }

                    maxWidth += 10;

                    for (int index = 0; index < this.lines.length; ++index) {
                        int centerY = y + this.itemGap;
                        int topColor = 16756141;
                        int bottomColor = 16711680;
                        int buttonWidth = maxWidth;
                        int buttonHeight = this.itemHeight;
                        graphics.setFont(this.plainFont);
                        if (index == this.position) {
                            topColor = 16753920;
                            bottomColor = 16729344;
                            buttonWidth = maxWidth + 10;
                            buttonHeight += 4;
                        }

                        int lineWidth = graphics.getFont().charsWidth(this.lines[index].toCharArray(), 0, this.lines[index].length());
                        drawButton(graphics, topColor, bottomColor, (this.width - buttonWidth) / 2, centerY - buttonHeight / 2, buttonWidth, buttonHeight);
                        graphics.setColor(16777215);
                        graphics.drawString(this.lines[index], (this.width - lineWidth) / 2, centerY - this.lineHeight / 2, Graphics.TOP | Graphics.LEFT);
                        y = centerY + this.itemHeight;
                    }
                } else {
                    graphics.setFont(this.plainFont);
                    graphics.setColor(0);
                    int end = Math.min(this.lines.length, this.position + this.visibleLines);

                    for (int row = this.position; row < end; ++row) {
                        graphics.drawString(this.lines[row], this.width / 2, y + 1, Graphics.TOP | Graphics.HCENTER);
                        y += this.lineHeight;
                    }
                }
            }

            if (this.image != null) {
                graphics.drawImage(this.image, this.width / 2, (y + this.height - this.barHeight) / 2, Graphics.HCENTER | Graphics.VCENTER);
            }

            graphics.setFont(this.boldFont);
            graphics.setColor(16777215);
            if (this.title != null && this.title.trim().length() > 0) {
                graphics.drawString(this.title, this.width / 2, (this.barHeight - this.lineHeight) / 2, Graphics.TOP | Graphics.HCENTER);
            }

            y = this.height - this.barHeight;
            if (this.softKeysVisible) {
                y += (this.barHeight - this.lineHeight) / 2;
                String label;
                if (this.softEnabled[0]) {
                    label = this.softLabels[0];
                    if (label == null) {
                        label = SdkBootstrap.getSoftKeyText(0);
                    }

                    if (this.optionMode && this.position == -1) {
                        graphics.setColor(11119017);
                    } else {
                        graphics.setColor(16777215);
                    }

                    graphics.drawString(label, this.width / 4, y + 1, Graphics.TOP | Graphics.HCENTER);
                }

                if (this.softEnabled[1]) {
                    label = this.softLabels[1];
                    if (label == null) {
                        label = SdkBootstrap.getSoftKeyText(1);
                    }

                    graphics.setColor(16777215);
                    graphics.drawString(label, 3 * this.width / 4, y + 1, Graphics.TOP | Graphics.HCENTER);
                }
            }

        }
    }

    private static void fillGradient(Graphics graphics, int topColor, int bottomColor, int x, int y, int width, int height) {
        for (int row = 0; row < height; ++row) {
            graphics.setColor(blendColor(topColor, bottomColor, height * (height - 1 - row) / (height - 1), height));
            graphics.drawLine(x, y + row, x + width - 1, y + row);
        }

    }

    // Gradient filled rectangle with rounded corners
    private static void drawButton(Graphics graphics, int topColor, int bottomColor, int x, int y, int width, int height) {
        int lineX = x;
        int lastRow = height - 1;
        int secondLastRow = height - 2;

        for (int row = 0; row < height; ++row) {
            int lineWidth;
            if (row != 0 && row != lastRow) {
                if (row != 1 && row != secondLastRow) {
                    lineX = x;
                    lineWidth = width;
                } else {
                    lineX = x + 1;
                    lineWidth = width - 2;
                }
            } else {
                lineX = x + 2;
                lineWidth = width - 4;
            }

            graphics.setColor(blendColor(topColor, bottomColor, height * (height - 1 - row) / (height - 1), height));
            graphics.drawLine(lineX, y + row, lineX + lineWidth - 1, y + row);
        }

    }

    static int blendColor(int color1, int color2, int weight, int total) {
        int red = ((color1 >> 16 & 255) * weight + (color2 >> 16 & 255) * (total - weight)) / total;
        int green = ((color1 >> 8 & 255) * weight + (color2 >> 8 & 255) * (total - weight)) / total;
        int blue = ((color1 & 255) * weight + (color2 & 255) * (total - weight)) / total;
        return red << 16 | green << 8 | blue;
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.OK) {
            SdkBootstrap.handleButton(-1);
        } else {
            SdkBootstrap.handleButton(-2);
        }

    }

    protected void keyPressed(int keyCode) {
        if (this.softKeysVisible) {
            if (keyCode == -6 || keyCode == 0) {
                this.handleSoftKey(-1);
            } else if (keyCode == -7 || keyCode == 0) {
                this.handleSoftKey(-2);
            } else {
                int gameAction = 0;

                try {
                    gameAction = this.getGameAction(keyCode);
                } catch (Exception e) {
                }

                if (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE) {
                    if (this.optionMode || this.softEnabled[0]) {
                        this.handleSoftKey(-1);
                    } else if (this.softEnabled[1]) {
                        this.handleSoftKey(-2);
                    }

                    return;
                }

                if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
                    if (this.position > 0) {
                        --this.position;
                        this.redraw();
                    } else if (this.optionMode) {
                        this.position = this.lines.length - 1;
                        this.redraw();
                    }
                }

                if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
                    if (this.optionMode) {
                        if (this.position == this.lines.length - 1) {
                            this.position = 0;
                        } else {
                            ++this.position;
                        }

                        this.redraw();
                    } else if (this.position < this.lines.length - this.visibleLines) {
                        ++this.position;
                        this.redraw();
                    }
                }
            }

        }
    }

    private void handleSoftKey(int button) {
        if (this.optionMode && button == -1) {
            if (this.position != -1) {
                SdkBootstrap.handleButton(this.position);
            }
        } else if (button == -1 && this.softEnabled[0] || button == -2 && this.softEnabled[1]) {
            SdkBootstrap.handleButton(button);
        }

    }

    protected void pointerPressed(int x, int y) {
        pressY = y;
        if (y > this.height - this.barHeight) {
            if (x < this.width / 2) {
                this.keyPressed(-6);
            } else {
                this.keyPressed(-7);
            }
        } else if (y > this.barHeight) {
            if (this.optionMode) {
                int index = (y - this.barHeight - this.itemGap / 2) / (this.itemHeight + this.itemGap);
                if (index >= this.lines.length) {
                    index = -1;
                }

                if (index != this.position) {
                    this.position = index;
                    this.redraw();
                } else {
                    this.handleSoftKey(-1);
                }
            } else {
                this.dragStartPosition = this.position;
                this.dragging = true;
            }
        }

    }

    protected void pointerReleased(int x, int y) {
        this.dragging = false;
    }

    protected void pointerDragged(int x, int y) {
        if (!this.optionMode && this.dragging) {
            int oldPosition = this.position;
            this.position = this.dragStartPosition + (pressY - y) / this.lineHeight;
            if (this.position > this.lines.length - this.visibleLines) {
                this.position = this.lines.length - this.visibleLines;
            }

            if (this.position < 0) {
                this.position = 0;
            }

            if (this.position != oldPosition) {
                this.redraw();
            }
        }

    }

    private String[] wrapText(String remaining, int maxWidth) {
        Vector result = new Vector();

        while (remaining.length() != 0) {
            int end = remaining.indexOf(10);
            if (end == -1) {
                end = remaining.length();
            }

            String line = remaining.substring(0, end);
            if (end == remaining.length()) {
                remaining = "";
            } else {
                remaining = remaining.substring(end + 1, remaining.length());
            }

            int lineWidth = 0;
            int index = 0;
            int breakAt = 0;

            while (index < line.length()) {
                char ch = line.charAt(index);
                lineWidth += this.plainFont.charWidth(ch);
                if (ch == 32) {
                    breakAt = index;
                }

                if (lineWidth > maxWidth) {
                    if (breakAt == 0) {
                        breakAt = index;
                    }

                    String head = line.substring(0, breakAt);
                    if (head.length() > 0 && head.charAt(0) == 32) {
                        head = head.substring(1, head.length());
                    }

                    result.addElement(head);
                    line = line.substring(breakAt, line.length());
                    index = 0;
                    lineWidth = 0;
                    breakAt = 0;
                } else {
                    ++index;
                }
            }

            if (line.length() > 0 && line.charAt(0) == 32) {
                line = line.substring(1, line.length());
            }

            result.addElement(line);
        }

        String[] wrapped = new String[result.size()];
        result.copyInto(wrapped);
        return wrapped;
    }
}
