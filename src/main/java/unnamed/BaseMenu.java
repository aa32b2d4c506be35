package unnamed;

import com.drareto.core.CoreMidlet;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrolling list with a selection bar. Only items visOffset..lastVisible are painted, and the
 * selected entry scrolls horizontally when it is too wide for its row.
 */
public class BaseMenu {
    public MenuItem[] items;
    public int items_size;
    public int selectedIndex;
    public int visOffset;
    public int lastVisible;
    public int yOffset;
    public int viewWidth;
    public int viewHeight;
    public int marqueeLimit;
    public int itemGap;
    public int visibleRows;
    public int marqueeOrigin;
    public int marqueeX;
    public int marqueeDirection;
    /**
     * Static like marqueeTask: only one marquee scrolls at a time, so one timer serves every menu.
     */
    public static Timer timer;
    /**
     * Static. Each new BaseMenu stops the running one and replaces it, so stopMarquee and handleKey
     * cancel only the newest menu's task.
     */
    public static MarqueeTask marqueeTask;
    public int itemHeight;
    /**
     * The items array is sized once from this and never grown, so appendItem can add at most 100
     * entries.
     */
    public int maxItems = 100;
    public int marqueeEnabled = 1;
    public String title;
    public boolean hideTitle;
    private String suffix = "";
    public static String marqueeText;
    // Pre-rendered image of the scrolling text, null while nothing scrolls
    public static Image tooltipCache = null;
    public Graphics g = null;
    public int savedClipX;
    public int savedClipY;
    public int savedClipWidth;
    public int savedClipHeight;
    public static String blankLabel = "\u064e\u0665\u0678\u0674 \u063e\u063e\u063e";
    public static String placeholderLabel = "\u063c\u063c\u063c \u0650\u0672\u0665\u0676\u0669\u066f\u0675\u0673";
    public int textWidth;
    private Image selectedBadge;
    private Image badge;

    public final void setBadgeImages(Image image, Image image2) {
        this.selectedBadge = image;
        this.badge = image2;
    }

    public BaseMenu(String title) {
        this.items = new MenuItem[this.maxItems];
        this.items_size = 0;
        this.selectedIndex = 0;
        this.visOffset = 0;
        this.marqueeEnabled = 1;
        this.title = title;
        this.viewWidth = Layout.screenWidth;
        this.viewHeight = Layout.screenHeight - Theme.softKeyBarHeight;
        this.yOffset = CoreMidlet.HEADER_HEIGHT;
        this.itemHeight = TextRenderer.getInstance().getLineHeight();
        this.itemGap = 6;
        // With viewHeight 300, yOffset 40, itemHeight 20 and itemGap 6, this gives 260 / 26 = 10
        // rows.
        this.visibleRows = (this.viewHeight - this.yOffset) / (this.itemHeight + this.itemGap);
        if (timer == null) {
            timer = new Timer();
        }
        // A marquee scrolling for an earlier menu is stopped; it starts again on that menu's next
        // paint.
        if (marqueeTask != null) {
            BaseMenu.stopMarquee();
        }
        // Created but not scheduled, so the cancel() calls in handleKey and stopMarquee always
        // have a task to cancel.
        marqueeTask = new MarqueeTask(this);
    }

    // Keeps the selected item inside the visible range visOffset..lastVisible
    private void adjustWindow() {
        if (this.selectedIndex < this.visOffset) {
            this.visOffset = this.selectedIndex;
            this.lastVisible = this.visOffset + this.visibleRows - 1;
        } else if (this.selectedIndex > this.lastVisible) {
            this.lastVisible = this.selectedIndex;
            this.visOffset = this.lastVisible - this.visibleRows + 1;
        } else if (this.lastVisible - this.visOffset < this.visibleRows - 1) {
            --this.visOffset;
        }
        // The clamps run last, so an empty list ends with lastVisible at -1 and visOffset at 0.
        if (this.lastVisible >= this.items_size) {
            this.lastVisible = this.items_size - 1;
        }
        if (this.visOffset < 0) {
            this.visOffset = 0;
        }
    }

    // 5000 moves the selection up, 6000 down; items flagged isMenuEnabled are stepped over
    public final void handleKey(int n) {
        if (this.items_size < 1) {
            return;
        }
        switch (n) {
            case 5000: {
                tooltipCache = null;
                marqueeTask.cancel();
                if (this.selectedIndex > 0) {
                    if (this.items_size > 0) {
                        // The extra + items_size keeps the result in 0..items_size-1. For example,
                        // index 0 with 4 items gives (-1 + 4) % 4 = 3.
                        this.selectedIndex = ((this.selectedIndex - 1) % this.items_size + this.items_size) % this.items_size;
                        this.adjustWindow();
                    }
                } else {
                    // Moving up from the first item wraps to the last.
                    this.selectedIndex = this.items_size - 1;
                    this.adjustWindow();
                }
                // Only one flagged item is stepped over. Two flagged items in a row leave the
                // selection on the second.
                if (this.items[this.selectedIndex].isMenuEnabled) {
                    this.selectedIndex = ((this.selectedIndex - 1) % this.items_size + this.items_size) % this.items_size;
                    this.adjustWindow();
                    return;
                }
                // When the selection sits at the top of the window and the item above it is
                // flagged, the window scrolls up one so that item shows too.
                if (this.selectedIndex <= 0 || this.selectedIndex != this.visOffset || !this.items[this.selectedIndex - 1].isMenuEnabled || this.visOffset <= 0) break;
                --this.visOffset;
                --this.lastVisible;
                return;
            }
            case 6000: {
                tooltipCache = null;
                marqueeTask.cancel();
                if (this.selectedIndex < this.items_size - 1) {
                    if (this.items_size > 0) {
                        this.selectedIndex = (this.selectedIndex + 1) % this.items_size;
                        this.adjustWindow();
                    }
                } else {
                    // Moving down from the last item wraps to the first.
                    this.selectedIndex = 0;
                    this.adjustWindow();
                }
                if (this.items[this.selectedIndex].isMenuEnabled) {
                    // Like the step up, this one wraps, from a flagged last item to the first.
                    this.selectedIndex = (this.selectedIndex + 1) % this.items_size;
                    this.adjustWindow();
                    return;
                }
            }
        }
    }

    public final void setYOffset(int n) {
        this.yOffset = n;
        // Unlike the constructor and setItemGap, this also subtracts CoreMidlet.FOOTER_HEIGHT.
        this.visibleRows = (this.viewHeight - this.yOffset - CoreMidlet.FOOTER_HEIGHT) / (this.itemHeight + this.itemGap);
        if (this.lastVisible - this.visOffset < this.visibleRows - 1 && this.lastVisible < this.items_size - 1) {
            ++this.lastVisible;
        }
        // Resets the window end to the first page before adjustWindow pulls it back onto the
        // selection.
        if (this.lastVisible >= this.visibleRows) {
            this.lastVisible = this.visibleRows - 1;
        }
        this.adjustWindow();
    }

    public final void setItemGap(int n) {
        this.itemGap = n;
        this.visibleRows = (this.viewHeight - this.yOffset) / (this.itemHeight + this.itemGap);
        if (this.lastVisible - this.visOffset < this.visibleRows - 1 && this.lastVisible < this.items_size - 1) {
            ++this.lastVisible;
        }
        this.adjustWindow();
    }

    public final void paint(Graphics graphics, int n, int n2) {
        try {
            int n3 = 0;
            int n4 = n2;
            // The caller's colour and clip are saved here and restored at the end of a normal run.
            int n5 = graphics.getColor();
            int n6 = graphics.getClipX();
            int n7 = graphics.getClipY();
            int n8 = graphics.getClipWidth();
            int n9 = graphics.getClipHeight();
            graphics.setClip(n, n2, this.viewWidth, this.viewHeight - n2);
            if (this.title != null && !this.hideTitle) {
                graphics.setColor(Theme.colorSurface);
                TextRenderer.drawString(graphics, this.title + this.suffix, Layout.centerX, n4 + 1, 17, true);
                // A title pushes the rows down 16 pixels.
                n4 += 16;
            }
            if (this.items_size > 0) {
                for (int i = this.visOffset; i <= this.lastVisible; ++i) {
                    n3 = n;
                    graphics.setClip(n, n2, this.viewWidth, this.viewHeight - n2);
                    int n10 = Layout.screenWidth;
                    // When a scroll bar is needed, rows are 8 pixels narrower to leave room for
                    // it.
                    if (this.items_size > this.visibleRows) {
                        n10 = Layout.screenWidth - 8;
                    }
                    if (this.selectedIndex == i) {
                        graphics.setColor(Theme.colorAccentRed);
                        graphics.fillRect(0, n4, n10, this.itemGap - 1 + this.itemHeight);
                    } else {
                        graphics.setColor(Theme.colorPanel);
                        // Unselected rows are filled only when there is no Theme.backgroundImage.
                        if (Theme.backgroundImage == null) {
                            graphics.fillRect(0, n4, n10, this.itemGap - 1 + this.itemHeight);
                        }
                    }
                    // Single light line on the top and left edges, double line on the bottom and
                    // right edges.
                    graphics.setColor(Theme.colorRowLight);
                    graphics.drawLine(0, n4, n10, n4);
                    graphics.drawLine(0, n4, 0, n4 + this.itemHeight + this.itemGap - 1);
                    graphics.setColor(Theme.colorRowDark);
                    graphics.drawLine(0, n4 + this.itemHeight + this.itemGap - 1 - 2, n10, n4 + this.itemHeight + this.itemGap - 1 - 2);
                    graphics.drawLine(0, n4 + this.itemHeight + this.itemGap - 1 - 1, n10, n4 + this.itemHeight + this.itemGap - 1 - 1);
                    graphics.drawLine(n10 - 2, n4, n10 - 2, n4 + this.itemHeight + this.itemGap - 1 - 2);
                    graphics.drawLine(n10 - 1, n4, n10 - 1, n4 + this.itemHeight + this.itemGap - 1 - 2);
                    // An id of -1 means no numbered badge. Other ids are drawn centred on the
                    // badge image.
                    if (this.items[i].id != -1) {
                        if (i == this.selectedIndex) {
                            if (this.selectedBadge != null) {
                                // The clip is widened to start at x 0 so a badge at the left edge
                                // is not cut off by the paint origin n.
                                graphics.setClip(0, n2, Layout.screenWidth, this.viewHeight - n2);
                                graphics.drawImage(this.selectedBadge, 2 + this.selectedBadge.getWidth() / 2, n4 + (this.itemHeight + this.itemGap - 1) / 2, 3);
                                // n3 tracks the x where the text starts. It moves past the badge,
                                // then the icon, then 3 more pixels.
                                n3 += 1 + this.selectedBadge.getWidth() + 2;
                                graphics.setColor(Theme.colorSelectedBadgeText);
                                TextRenderer.getInstance().useSystemFont = true;
                                TextRenderer.drawString(graphics, "" + this.items[i].id, 2 + this.selectedBadge.getWidth() / 2, n4 + (this.itemHeight + this.itemGap - 1) / 2, 3);
                            }
                        } else if (this.badge != null) {
                            graphics.setClip(0, n2, Layout.screenWidth, this.viewHeight - n2);
                            graphics.drawImage(this.badge, 2 + this.badge.getWidth() / 2, n4 + (this.itemHeight + this.itemGap - 1) / 2, 3);
                            graphics.setColor(Theme.colorBadgeText);
                            TextRenderer.getInstance().useSystemFont = true;
                            TextRenderer.drawString(graphics, "" + this.items[i].id, 2 + this.badge.getWidth() / 2, n4 + (this.itemHeight + this.itemGap - 1) / 2, 3);
                            n3 += 1 + this.badge.getWidth() + 2;
                        }
                    }
                    graphics.setClip(n, n2, this.viewWidth, this.viewHeight - n2);
                    if (this.items[i].icon != null) {
                        graphics.drawImage(this.items[i].icon, Layout.screenWidth / 2, n4 + (TextRenderer.getInstance().getLineHeight() + this.itemGap - 1) / 2, 3);
                        n3 += this.items[i].icon.getWidth() + 2;
                    }
                    if (this.items_size > this.visibleRows) {
                        // The text clip is 5 pixels narrower than the view, plus 7 more beside the
                        // scroll bar.
                        graphics.setClip(n, n2, this.viewWidth - 5 - 7, this.viewHeight - n2);
                    } else {
                        graphics.setClip(n, n2, this.viewWidth - 5, this.viewHeight - n2);
                    }
                    n3 += 3;
                    // A marqueeEnabled value of -1 or less turns scrolling off. Special items are
                    // centred and never scroll.
                    if (this.selectedIndex == i && this.marqueeEnabled > -1 && !this.items[i].isSpecial) {
                        this.drawMarqueeText(graphics, this.items[i].title, this.items[i].subtitle, Theme.colorAccentRed, Theme.colorSelectedText, n3, n4 + 1, this.viewWidth - n3, this.itemHeight + this.itemGap - 1);
                    } else {
                        graphics.setColor(Theme.colorRowText);
                        if (this.items[i].isSpecial) {
                            int n11;
                            graphics.setColor(255);
                            if (Theme.globeImage != null) {
                                // The title is centred on Layout.centerX, and the globe sits 6
                                // pixels to its left.
                                int n12 = Layout.centerX - TextRenderer.getInstance().stringWidth(this.items[i].title) / 2 - Theme.globeImage.getWidth() / 2 - 6;
                                graphics.drawImage(Theme.globeImage, n12, n4 + (this.itemHeight + this.itemGap - 1) / 2, 6);
                                n11 = n12 + (Theme.globeImage.getWidth() + 6);
                            } else {
                                n11 = Layout.centerX - TextRenderer.getInstance().stringWidth(this.items[i].title) / 2;
                            }
                            TextRenderer.drawString(graphics, this.items[i].title, n11, n4 + (this.itemHeight + this.itemGap - 1) / 2, 6);
                        } else if (this.items[i].title.equals(blankLabel)) {
                            if (this.items_size > this.visibleRows) {
                                TextRenderer.drawString(graphics, this.items[i].title, this.viewWidth - n3 - 7 - n3, n4 + (this.itemHeight + this.itemGap - 1) / 2, 10);
                            } else {
                                TextRenderer.drawString(graphics, this.items[i].title, this.viewWidth - n3 - n3, n4 + (this.itemHeight + this.itemGap - 1) / 2, 10);
                            }
                        } else {
                            TextRenderer.drawString(graphics, this.items[i].title, n3, n4 + (this.itemHeight + this.itemGap - 1) / 2, 6);
                        }
                    }
                    n4 += this.itemHeight + this.itemGap;
                }
            }
            graphics.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
            if (this.items_size > this.visibleRows) {
                // Called only when items_size > visibleRows, so the item count passed is at least
                // 1.
                BaseMenu.drawScrollBar(graphics, n, Theme.titleBarHeight, this.viewWidth + 1, Layout.screenHeight - Theme.softKeyBarHeight - Theme.titleBarHeight, 7, this.selectedIndex, this.items_size);
            }
            graphics.setColor(n5);
            graphics.setClip(n6, n7, n8, n9);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Runs after every paint, including failed ones.
            System.gc();
            Runtime.getRuntime().gc();
        }
    }

    public final void addItem(String string, String string2, Image image, int n) {
        this.addItem(string, string2, image, n, -1, false);
    }

    public final void addItem(String string, String string2, Image image, int n, int n2, boolean bl) {
        this.appendItem(string, string2, image, n);
    }

    public final void appendItem(String string, String string2, Image image, int n) {
        // Throws ArrayIndexOutOfBoundsException once maxItems entries are stored.
        this.items[this.items_size] = new MenuItem();
        this.items[this.items_size].title = string;
        this.items[this.items_size].subtitle = string2;
        this.items[this.items_size].icon = image;
        this.items[this.items_size].id = n;
        this.items[this.items_size].extraText = "";
        ++this.items_size;
        // The visible window grows with each item until it holds visibleRows items.
        if (this.lastVisible - this.visOffset < this.visibleRows - 1 && this.lastVisible < this.items_size - 1) {
            ++this.lastVisible;
        }
    }

    public final void markItem(int n) {
        // Indexes at or past items_size are ignored.
        if (n < this.items_size) {
            this.items[n].marked = true;
        }
    }

    public final void unmarkItem(int n) {
        this.items[n].marked = false;
    }

    public final boolean isItemMarked(int n) {
        // An index past the end counts as marked.
        if (n >= this.items_size) {
            return true;
        }
        return this.items[n].marked;
    }

    public final void setSelectedIndex(int n, boolean bl) {
        this.selectedIndex = n;
        if (bl) {
            this.adjustWindow();
        }
        // The flagged-item skip happens after adjustWindow, so the window is not re-aligned to n +
        // 1. A flagged last item is not skipped.
        if (n < this.items_size - 1 && this.items[n].isMenuEnabled) {
            this.selectedIndex = n + 1;
        }
    }

    public final void removeItem(int n) {
        if (n < this.items_size && this.items_size > 0) {
            // Shifts later items down by one.
            for (int i = n; i < this.items_size - 1; ++i) {
                this.items[i] = this.items[i + 1];
            }
            this.items[this.items_size - 1] = null;
            --this.items_size;
            // The selection steps back only when it was past the new end and also at the bottom of
            // the window.
            if (this.selectedIndex >= this.items_size && this.selectedIndex != 0 && this.lastVisible == this.selectedIndex) {
                --this.selectedIndex;
            }
            this.adjustWindow();
        }
    }

    public final void clearItems() {
        // Removing from the end keeps the lower indexes unchanged while the loop runs.
        for (int i = this.items_size - 1; i >= 0; --i) {
            this.removeItem(i);
        }
    }

    public final String getItemText(int n) {
        return this.items[n].title;
    }

    public final void markItemSpecial(int n) {
        if (n < this.items_size) {
            this.items[n].isSpecial = true;
        }
    }

    /**
     * Arguments in order: x, top, width offset, height, button size, selected index and item
     * count. The count must be above 0.
     */
    public static void drawScrollBar(Graphics graphics, int n, int n2, int n3, int n4, int n5, int n6, int n7) {
        int n8 = n5 - 2;
        graphics.setColor(Theme.colorScrollFill);
        graphics.fillRect(n + n3 - n5 - 1, n2, n5, n5);
        graphics.setColor(Theme.colorScrollBorder);
        graphics.drawRect(n + n3 - n5 - 2, n2, n5, n5);
        graphics.setColor(0);
        Layout.drawTriangle(graphics, n + n3 - n8 - (n5 - n8), n2, n8, n8, false);
        graphics.setColor(Theme.colorScrollFill);
        graphics.fillRect(n + n3 - n5 - 1, n2 + n4 - n5 - 1, n5, n5);
        graphics.setColor(Theme.colorScrollBorder);
        graphics.drawRect(n + n3 - n5 - 2, n2 + n4 - n5 - 1, n5, n5);
        graphics.setColor(0);
        Layout.drawTriangle(graphics, n + n3 - n8 - (n5 - n8), n2 + n4 - n8 - 1, n8, n8, true);
        int n9 = n2 + (n8 + 1);
        // The track is the height minus the two arrow boxes. With height 200 and button size 7,
        // this is 200 - 2 * 7 = 186.
        int n10 = n4 - (n8 + 2) * 2;
        int n11 = n10;
        int n12 = n10;
        // Thumb height is the track divided by the count, so 186 / 10 = 18. Index 3 then puts the
        // thumb top at 3 * 18 + 1 below the track top.
        int n13 = n10 / n7;
        graphics.setColor(Theme.colorScrollFill);
        graphics.fillRect(n3 + n - n5 - 1, n9, n5, n11);
        graphics.setColor(Theme.colorScrollBorder);
        graphics.drawRect(n3 + n - n5 - 2, n9, n5, n11);
        int n14 = n13 * n6 + 1 + n9;
        // The last index pins the thumb to the track bottom, so the remainder of the division
        // leaves no gap.
        if (n7 - 1 == n6) {
            n14 = n11 - n13 + n9;
        }
        int n15 = n3 + n - n5;
        graphics.setColor(Theme.colorScrollThumb);
        graphics.fillRect(n15 - 1, n14, n5 - 1, n13);
        graphics.setColor(0);
        graphics.drawRect(n15 - 1, n14 - 1, n5 - 1, n13 + 1);
        // Grip lines are drawn only on a thumb taller than 5 pixels.
        if (n13 > 5) {
            int n16 = (n5 - 2) / 2;
            int n17 = n14 + n13 / 2;
            int n18 = n5 - n16 - (n5 - n16) / 2;
            graphics.drawLine(n15 + n18 / 2, n17 - 2, n15 + n18 / 2 + n16, n17 - 2);
            graphics.drawLine(n15 + n18 / 2, n17, n15 + n18 / 2 + n16, n17);
            graphics.drawLine(n15 + n18 / 2, n17 + 2, n15 + n18 / 2 + n16, n17 + 2);
        }
    }

    // Text wider than the row is rendered into tooltipCache and scrolled back and forth by marqueeTask
    public final void drawMarqueeText(Graphics graphics, String string, String string2, int n, int n2, int n3, int n4, int n5, int n6) {
        if (this.items_size > this.visibleRows) {
            n5 -= 3;
        }
        // A new text drops the cached image so it is rendered again.
        if (!string.equals(marqueeText)) {
            tooltipCache = null;
        }
        if (ListMenu.active) {
            TextRenderer.getInstance().useSystemFont = true;
        }
        // The width used is that of the wider line, title or subtitle.
        this.textWidth = string2 != null && TextRenderer.getInstance().stringWidth(string) < TextRenderer.getInstance().stringWidth(string2) ? TextRenderer.getInstance().stringWidth(string2) : TextRenderer.getInstance().stringWidth(string);
        // Scrolling starts only when the text would reach within 10 pixels of the right edge.
        if (tooltipCache == null && this.textWidth + n3 >= this.viewWidth - 10) {
            // The start of the scroll is 5 pixels right of the text origin. The first timer tick
            // brings it back to n3.
            this.marqueeOrigin = n3;
            this.marqueeX = n3;
            this.marqueeX += 5;
            this.savedClipX = graphics.getClipX();
            this.savedClipY = graphics.getClipY();
            this.savedClipWidth = graphics.getClipWidth();
            this.savedClipHeight = graphics.getClipHeight();
            this.marqueeLimit = n5 + n3;
            if (this.items_size > this.visibleRows) {
                this.marqueeLimit -= 8;
            }
            this.marqueeDirection = 0;
            // The image is 5 pixels wider than the text and one line high.
            tooltipCache = Image.createImage(this.textWidth + 5, TextRenderer.getInstance().getLineHeight());
            this.g = tooltipCache.getGraphics();
            this.g.setColor(n);
            this.g.fillRect(0, 0, this.textWidth + 5, tooltipCache.getHeight());
            int n7 = 0;
            do {
                this.g.translate(Layout.screenWidth, 0);
                this.g.fillRect(0, 0, this.textWidth, n6);
            } while ((n7 += Layout.screenWidth) < this.textWidth);
            // Undoes the loop's translations so the text is drawn at the image origin.
            this.g.translate(-n7, 0);
            this.g.setColor(n2);
            if (string2 != null) {
                if (ListMenu.active) {
                    TextRenderer.getInstance().useSystemFont = true;
                }
                TextRenderer.drawString(this.g, string, 0, 1, 20, true);
                if (ListMenu.active) {
                    TextRenderer.getInstance().useSystemFont = true;
                }
                TextRenderer.drawString(this.g, string2, 0, n6 - 2, 36, true);
            } else if (ListMenu.active) {
                TextRenderer.getInstance().useSystemFont = true;
                TextRenderer.drawString(this.g, string, 0, tooltipCache.getHeight() / 2, 6, true);
            } else {
                TextRenderer.drawString(this.g, string, 0, tooltipCache.getHeight() / 2, 6);
            }
            // A cancelled TimerTask cannot be scheduled again, so a new MarqueeTask is made for
            // each scroll.
            marqueeTask.cancel();
            marqueeTask = new MarqueeTask(this);
            // First move after 500 ms, then one every 150 ms.
            this.timer.schedule(marqueeTask, 500L, 150L);
            // Remembered so later paints of the same text reuse the image.
            marqueeText = string;
            graphics.setClip(this.savedClipX, this.savedClipY, this.savedClipWidth, this.savedClipHeight);
        } else if (tooltipCache == null) {
            graphics.setColor(n2);
            if (string.equals(blankLabel)) {
                if (ListMenu.active) {
                    TextRenderer.getInstance().useSystemFont = true;
                    if (this.items_size > this.visibleRows) {
                        TextRenderer.drawString(graphics, string, n5 - 7, n4 + (n6 - 2 - TextRenderer.getInstance().getLineHeight()) / 2, 24, true);
                    } else {
                        TextRenderer.drawString(graphics, string, n5 - n3, n4 + (n6 - 2 - TextRenderer.getInstance().getLineHeight()) / 2, 24, true);
                    }
                } else if (this.items_size > this.visibleRows) {
                    TextRenderer.drawString(graphics, string, n5 - 7, n4 + (n6 - 2 - TextRenderer.getInstance().getLineHeight()) / 2, 24);
                } else {
                    TextRenderer.drawString(graphics, string, n5 - n3, n4 + (n6 - 2 - TextRenderer.getInstance().getLineHeight()) / 2, 24);
                }
            } else if (ListMenu.active) {
                TextRenderer.getInstance().useSystemFont = true;
                TextRenderer.drawString(graphics, string, n3, n4 + (n6 - 2 - TextRenderer.getInstance().getLineHeight()) / 2, 20, true);
            } else {
                TextRenderer.drawString(graphics, string, n3, n4 + (n6 - 2 - TextRenderer.getInstance().getLineHeight()) / 2, 20);
            }
            BaseMenu.stopMarquee();
        }
        if (tooltipCache != null) {
            if (this.items_size > this.visibleRows) {
                // The clip covers only the row's inner area so the scrolling image stays inside
                // it.
                graphics.setClip(n3 + 2, n4 + this.itemGap / 2 - 1, n5 - 5 - 8, n6 - this.itemGap - 1);
            } else {
                graphics.setClip(n3 + 2, n4 + this.itemGap / 2 - 1, n5 - 5, n6 - this.itemGap - 1);
            }
            // marqueeX is moved by marqueeTask between paints.
            graphics.drawImage(tooltipCache, this.marqueeX, n4 + n6 / 2 - 1, 6);
            graphics.setClip(this.savedClipX, this.savedClipY, this.savedClipWidth, this.savedClipHeight);
        }
    }

    public static void stopMarquee() {
        tooltipCache = null;
        marqueeTask.cancel();
    }

}
