package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Single-line multi-tap editor for a keypad; text is clipped to the box and scrolled by dropping
 * scrollOffset characters on the left and rightScroll on the right.
 */
public final class MultiTapTextField {

    private boolean disabled;
    public static int defaultHeight = 20;
    private int boxX;
    private int boxY;
    public int boxHeight;
    private int boxWidth;
    public int mode;
    private StringBuffer text;
    // Characters cycled through by repeated presses of each keypad digit
    private static final char[][] multiTapChars = {
        {' ', '0'},
        {'.', ',', '@', '_', '1'},
        {'a', 'b', 'c', '2'},
        {'d', 'e', 'f', '3'},
        {'g', 'h', 'i', '4'},
        {'j', 'k', 'l', '5'},
        {'m', 'n', 'o', '6'},
        {'p', 'q', 'r', 's', '7'},
        {'t', 'u', 'v', '8'},
        {'w', 'x', 'y', 'z', '9'}
    };
    public int maxLength = 10;
    public int caseMode;
    /**
     * 10 means the cursor sits after the last visible character, 11 means it follows a deletion, 0
     * an insertion, 1 and 2 a left or right move.
     */
    private int editState = 10;
    public int lastKey;
    /**
     * Index into the current digit's row of multiTapChars; -1 until a digit is pressed.
     */
    private int charIndex;
    /**
     * Index of the character just before the cursor; -1 when the cursor is at the very start.
     */
    private int cursorIndex;
    /**
     * Position where the next character is inserted; -1 means append at the end.
     */
    private int insertPos;
    private int padding;
    private int textY;
    public boolean repeating;
    private Timer repeatTimer;
    private TimerTask repeatTask;
    private int scrollOffset;
    private int rightScroll;
    /**
     * Copy of scrollOffset + rightScroll from the end of the last handleKey, used to size
     * visibleChars during paint.
     */
    private int lastScrollState;
    /**
     * Runs before the constructor sets boxX and padding, so this is 0 until reset or setup assigns
     * it.
     */
    private int cursorX = boxX + padding;
    private Timer blinkTimer;
    public TimerTask blinkTask;
    public boolean cursorVisible;
    public char[] visibleChars;
    public int textWidth;
    public String visibleText = "";

    public MultiTapTextField() {
        text = new StringBuffer();
        reset();
    }

    private void reset() {
        caseMode = mode;
        cursorIndex = -1;
        insertPos = -1;
        lastKey = -1;
        charIndex = -1;
        scrollOffset = 0;
        rightScroll = 0;
        lastScrollState = 0;
        editState = 10;
        padding = 5;
        cursorX = boxX + padding;
        // Centres the line in the box, e.g. boxHeight 20 and lineHeight 12 give textY = boxY + 4.
        textY = boxY + (boxHeight - TextRenderer.getInstance().lineHeight()) / 2;
    }

    public final String getText() {
        if (text != null) {
            return text.toString();
        }
        return "";
    }

    public final void paint(Graphics graphics) {
        // Start blinking cursor timer if not running
        try {
            // The blink timer is started lazily on the first paint and restarted after
            // CursorBlinkTask clears blinkTask.
            if (blinkTask == null) {
                blinkTimer = new Timer();
                blinkTask = new CursorBlinkTask(blinkTimer, this);
                blinkTimer.schedule(blinkTask, 500L, 500L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TextRenderer.getInstance().busy = true;
            
            paintBackground(graphics);
            graphics.setColor(Theme.colorPaper);
            graphics.fillRect(boxX, boxY, boxWidth, boxHeight); // fill field
            if (disabled) {
                graphics.setColor(0x999999);
            } else {
                graphics.setColor(Theme.colorInk);
            }
            graphics.drawRect(boxX, boxY, boxWidth, boxHeight); // draw border
            graphics.setColor(Theme.colorInk);
            graphics.setClip(boxX + padding - 2, boxY, boxWidth - padding, boxHeight);
            // Sized from the scroll state saved in handleKey, while getChars uses the current
            // offsets; a mismatch throws and is caught below, skipping the rest of the paint.
            visibleChars = new char[text.length() - lastScrollState];
            text.getChars(scrollOffset, text.length() - rightScroll, visibleChars, 0);
            // Update cursor X position if needed
            try {
                if (text.length() == 0) {
                    cursorX = boxX + padding;
                } else if ((editState == 10) && (text.length() > 0) && (insertPos == -1)) {
                    visibleText = text.toString().substring(scrollOffset, (text.length() - rightScroll));
                    // Each drawn character is followed by a 1-pixel gap, hence the extra
                    // visibleText.length().
                    cursorX = boxX + padding + TextRenderer.getInstance().stringWidth(visibleText) + visibleText.length();
                    // Mode 4 masks input with '*'; while a multi-tap press is still pending, the
                    // character under cursorIndex is shown as typed.
                    if (mode == 4 && !repeating) {
                        cursorX = boxX + padding + visibleText.length() * TextRenderer.getInstance().charWidth('*') + visibleText.length();
                    } else if (mode == 4 && repeating) {
                        cursorX = boxX + padding + (visibleText.length() - 1) * TextRenderer.getInstance().charWidth('*') + visibleText.length() - 1 + TextRenderer.getInstance().charWidth(text.charAt(cursorIndex));
                    }
                } else if ((editState == 11) && (text.length() > 0)) {
                    visibleText = text.toString().substring(scrollOffset, cursorIndex + 1);
                    cursorX = boxX + padding + TextRenderer.getInstance().stringWidth(visibleText) + visibleText.length();
                    if (mode == 4 && !repeating) {
                        cursorX = boxX + padding + visibleText.length() * TextRenderer.getInstance().charWidth('*') + visibleText.length();
                    }
                } else if ((text.length() > 0) && (insertPos != -1) && (scrollOffset < insertPos)) {
                    visibleText = text.toString().substring(scrollOffset, insertPos);
                    cursorX = boxX + padding + TextRenderer.getInstance().stringWidth(visibleText) + visibleText.length();
                    if (mode == 4 && !repeating) {
                        cursorX = boxX + padding + visibleText.length() * TextRenderer.getInstance().charWidth('*') + visibleText.length();
                    } else if (mode == 4 && repeating) {
                        cursorX = boxX + padding + (visibleText.length() - 1) * TextRenderer.getInstance().charWidth('*') + visibleText.length() - 1 + TextRenderer.getInstance().charWidth(text.charAt(cursorIndex));
                    }
                }
            } catch (Exception e) {
            }
            // Draw visible text
            int currentX = boxX + padding;
            // Every character is drawn as its own string so the 1-pixel gap below can be added
            // after it.
            for (int index = 0; index < visibleChars.length && index < (text.length() - (lastScrollState - scrollOffset)); index++) {
                if ((mode == 4 && !repeating) || (mode == 4 && repeating && index + scrollOffset != cursorIndex)) {
                    TextRenderer.getInstance().busy = true;
                    int charWidth = TextRenderer.getInstance().charWidth('*');
                    TextRenderer.drawText(graphics, "*", currentX + 1, textY + 1, Graphics.TOP | Graphics.LEFT, false);
                    currentX += charWidth;
                } else {
                    TextRenderer.getInstance().busy = true;
                    int charWidth = TextRenderer.getInstance().charWidth(visibleChars[index]);
                    TextRenderer.drawText(graphics, "" + visibleChars[index], currentX + 1, textY + 1, Graphics.TOP | Graphics.LEFT, false);
                    currentX += charWidth;
                }
                currentX++;
            }
            // Width of what was drawn, used by inputDigit to decide whether the next character
            // overflows.
            textWidth = currentX - boxX - padding;
            // Restores the full-screen clip so later drawing is not confined to the field.
            graphics.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
            if (!disabled && cursorVisible) {
                graphics.drawImage(Theme.cursorImage, cursorX, boxY + defaultHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            TextRenderer.getInstance().busy = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void paintBackground(Graphics graphics) {
        graphics.setColor(Theme.colorPaper);
    }

    public final void setup(int x, int y, int width, int style) {
        boxX = x;
        boxY = y;
        boxWidth = width;
        boxHeight = 20;
        mode = style;
        caseMode = style;
        padding = 5;
        // Keeps an existing cursor position if setup is called again on a field that already has
        // one.
        if (cursorX == 0) {
            cursorX = x + padding;
        }
        textY = y + (boxHeight - TextRenderer.getInstance().lineHeight()) / 2;
    }

    /**
     * Codes 4000-8000 are navigation and editing commands, 42 and 35 are '*' and '#', 48-57 are
     * '0'-'9'; any other code only rescrolls. Returns false only when a delete finds the text
     * empty.
     */
    public final boolean handleKey(int keyCode) {
        switch (keyCode) {
            case 4000:
                if (deleteChar() == -1) {
                    return false;
                }
                break;
            case 8000:
                moveRight();
                break;
            case 7000:
                moveLeft();
                break;
            case 5000:
                cancelRepeat();
                break;
            case 6000:
                resetKeyRepeat();
                break;
            case Canvas.KEY_STAR:
                deleteChar();
                break;
            case Canvas.KEY_POUND:
                toggleCaseMode();
                break;
            case Canvas.KEY_NUM0:
            case Canvas.KEY_NUM1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM3:
            case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM5:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM8:
            case Canvas.KEY_NUM9:
                inputDigit(keyCode);
                break;
        }
        adjustScroll();
        // Saved so the next paint sizes visibleChars to match this scroll state.
        lastScrollState = scrollOffset + rightScroll;
        return true;
    }

    /**
     * Removes the character before the cursor; returns -1 when the text is empty so the caller can
     * treat the key as unhandled.
     */
    private int deleteChar() {
        editState = 11;
        lastKey = -1;
        charIndex = 0;
        if (text.length() == 0) {
            return -1;
        }
        if (cursorIndex >= 0) {
            // Shrinks the left scroll first so the box fills from the left after a deletion.
            if (scrollOffset > 0) {
                scrollOffset--;
            } else if (rightScroll > 0) {
                rightScroll--;
            }
            text.deleteCharAt(cursorIndex);
            cursorIndex--;
            if (insertPos > -1) {
                insertPos--;
            }
            if (text.length() == 0) {
                insertPos = -1;
            }
        }
        return 0;
    }

    /**
     * Cycles caseMode 1 -> 2 -> 3 -> 1; mode 3 fixes the case mode, and in mode 4 the first press
     * moves from 4 to 2.
     */
    private int toggleCaseMode() {
        if (mode == 3) {
            return 0;
        }
        if (mode == 4 && caseMode == 4) {
            caseMode = 1;
        }
        caseMode++;
        if (caseMode > 3) {
            caseMode = 1;
        }
        return 0;
    }

    private int inputDigit(int keyCode) {
        // At maxLength a repeated press of the same key may still replace the pending character,
        // but a new character is refused.
        if ((text.length() < maxLength)
                || (text.length() == maxLength && lastKey == keyCode && caseMode != 3)) {
            editState = 10;
            int digit = keyCode - Canvas.KEY_NUM0;
            if (lastKey == keyCode && caseMode != 3) {
                // In mode 4 the '0' key skips the space and always yields '0'.
                if (mode == 4 && digit == 0) {
                    charIndex = 1;
                } else if (charIndex + 1 < multiTapChars[digit].length) {
                    charIndex++;
                } else {
                    charIndex = 0;
                }
                text.charAt(cursorIndex);
                // caseMode 2 upper-cases letters by subtracting 32, e.g. 'a' (97) becomes 'A'
                // (65); the last entry of each row is a digit and keys 0 and 1 hold no letters, so
                // those are left as is.
                if (caseMode == 2 && charIndex < multiTapChars[digit].length - 1 && keyCode != Canvas.KEY_NUM0 && keyCode != Canvas.KEY_NUM1) {
                    text.setCharAt(cursorIndex, (char) (multiTapChars[digit][charIndex] - 32));
                } else if (caseMode == 4 || caseMode == 1 || (caseMode == 2 && charIndex == multiTapChars[digit].length - 1) || (caseMode == 2 && (keyCode == Canvas.KEY_NUM0 || keyCode == Canvas.KEY_NUM1))) {
                    text.setCharAt(cursorIndex, multiTapChars[digit][charIndex]);
                }
            } else {
                if (mode == 4 && digit == 0) {
                    charIndex = 1;
                } else {
                    charIndex = 0;
                }
                if (insertPos == -1) {
                    if (caseMode == 2 && charIndex < multiTapChars[digit].length - 1 && keyCode != Canvas.KEY_NUM0 && keyCode != Canvas.KEY_NUM1) {
                        text.append((char) (multiTapChars[digit][charIndex] - 32));
                    } else if (caseMode == 4 || caseMode == 1 || (caseMode == 2 && charIndex == multiTapChars[digit].length - 1) || (caseMode == 2 && (keyCode == Canvas.KEY_NUM0 || keyCode == Canvas.KEY_NUM1))) {
                        text.append(multiTapChars[digit][charIndex]);
                    } else if (caseMode == 3) {
                        text.append(multiTapChars[digit][multiTapChars[digit].length - 1]);
                    }
                } else {
                    editState = 0;
                    if (caseMode == 2 && charIndex < multiTapChars[digit].length - 1 && keyCode != Canvas.KEY_NUM0 && keyCode != Canvas.KEY_NUM1) {
                        text.insert(insertPos, (char) (multiTapChars[digit][charIndex] - 32));
                    } else if (caseMode == 4 || caseMode == 1 || (caseMode == 2 && charIndex == multiTapChars[digit].length - 1) || (caseMode == 2 && (keyCode == Canvas.KEY_NUM0 || keyCode == Canvas.KEY_NUM1))) {
                        text.insert(insertPos, multiTapChars[digit][charIndex]);
                    } else if (caseMode == 3) {
                        text.insert(insertPos, multiTapChars[digit][multiTapChars[digit].length - 1]);
                    }
                }
            }
            // True when a character was entered unchanged rather than upper-cased; only then is
            // the width check below made.
            if ((caseMode != 2 || charIndex >= multiTapChars[digit].length - 1 || keyCode == Canvas.KEY_NUM0 || keyCode == Canvas.KEY_NUM1)
                    && (caseMode == 4 || caseMode == 1 || (caseMode == 2 && charIndex == multiTapChars[digit].length - 1) || (caseMode == 2 && (keyCode == Canvas.KEY_NUM0 || keyCode == Canvas.KEY_NUM1)))) {
                TextRenderer.getInstance().busy = true;
                // Scrolls only on a new key, since cycling one key replaces a character instead of
                // adding one.
                if (textWidth + TextRenderer.getInstance().charWidth(multiTapChars[digit][charIndex]) + 1 >= boxWidth - 2 * padding - 2 && lastKey != keyCode) {
                    if (cursorIndex == -1) {
                        rightScroll++;
                    } else {
                        scrollOffset++;
                    }
                }
                TextRenderer.getInstance().busy = false;
            }
            if (insertPos == -1) {
                cursorIndex = text.length() - 1;
                insertPos = -1;
            } else if (lastKey != keyCode || caseMode == 3) {
                cursorIndex++;
                insertPos++;
            }
            lastKey = keyCode;
            if (repeatTimer != null) {
                repeatTimer.cancel();
            }
            // Once the cursor reaches the last character or the length limit, later input goes
            // back to appending.
            if (cursorIndex == maxLength - 1 || cursorIndex == text.length() - 1) {
                insertPos = -1;
            }
            if (caseMode == 4 || caseMode == 2 || caseMode == 1 || (caseMode == 3 && mode == 4)) {
                repeating = true;
                repeatTimer = new Timer();
                repeatTask = new TimeoutTask(repeatTimer, this);
                // A new timer per press; TimeoutTask fires after 1.5 s of no further press of the
                // same key to end the multi-tap cycle.
                repeatTimer.schedule(repeatTask, 1500L, 1L);
            }
        }
        return 0;
    }

    /**
     * cancelRepeat and resetKeyRepeat both end the pending multi-tap character so the next press
     * starts a new one.
     */
    private int cancelRepeat() {
        if (repeatTimer != null) {
            repeatTimer.cancel();
        }
        repeating = false;
        lastKey = -1;
        return 0;
    }

    private int resetKeyRepeat() {
        if (repeatTimer != null) {
            repeatTimer.cancel();
        }
        repeating = false;
        lastKey = -1;
        return 0;
    }

    private int moveLeft() {
        editState = 1;
        if (repeatTimer != null) {
            repeatTimer.cancel();
        }
        repeating = false;
        lastKey = -1;
        if (cursorIndex > -1) {
            // Without left scroll the cursor moves back by the glyph width plus the 1-pixel gap;
            // otherwise the text shifts one character right under a fixed cursor.
            if (scrollOffset == 0) {
                TextRenderer.getInstance().busy = true;
                cursorX -= TextRenderer.getInstance().charWidth(text.charAt(cursorIndex));
                TextRenderer.getInstance().busy = false;
                cursorX--;
            } else {
                editState = 10;
                scrollOffset--;
                rightScroll++;
            }
            insertPos = cursorIndex;
            cursorIndex--;
        }
        return 0;
    }

    private int moveRight() {
        editState = 2;
        if (repeatTimer != null) {
            repeatTimer.cancel();
        }
        repeating = false;
        lastKey = -1;
        if (insertPos >= 0 && text.length() > 0 && insertPos != text.length()) {
            // When the next character is hidden by the right scroll, the text shifts left instead
            // of moving the cursor.
            if (rightScroll != 0 && insertPos >= text.length() - rightScroll) {
                editState = 10;
                scrollOffset++;
                rightScroll--;
            } else {
                TextRenderer.getInstance().busy = true;
                cursorX += TextRenderer.getInstance().charWidth(text.charAt(insertPos));
                TextRenderer.getInstance().busy = false;
                cursorX++;
            }
            cursorIndex = insertPos;
            // Stepping past the last character returns to append mode.
            if (cursorIndex < text.length() - 1) {
                insertPos++;
            } else {
                insertPos = -1;
                editState = 10;
            }
        } else {
            editState = 10;
        }
        return 0;
    }

    /**
     * Moves at most one character per key: scrolls left off when the visible text plus gaps fills
     * the inner width, and back in while inserting when the previous character fits again.
     */
    private void adjustScroll() {
        TextRenderer.getInstance().busy = true;
        int width;
        if (((width = TextRenderer.getInstance().stringWidth(text.toString().substring(scrollOffset, text.length() - rightScroll))
                + (text.length() - scrollOffset - rightScroll)) >= boxWidth - 2 * padding)
                && !disabled) {
            scrollOffset++;
        } else if (!disabled && scrollOffset > 0 && insertPos > -1
                && (width + TextRenderer.getInstance().charWidth(text.charAt(scrollOffset - 1))) + 1 < boxWidth - 2 * padding) {
            scrollOffset--;
        }
        TextRenderer.getInstance().busy = false;
    }
}
