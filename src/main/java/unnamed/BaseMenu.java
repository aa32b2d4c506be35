/*
 * Keeps a scrolling list of menu rows and paints it: items are appended into a fixed array, and
 * the up and down keys move the selection while the window visOffset..lastVisible, at most
 * visibleRows rows, follows it. paint draws the title, then each visible row with its badge, icon
 * and text, then a scroll bar when the rows overflow. The selected row's text goes through
 * drawMarqueeText; when it is too wide, that method renders it once into the shared marqueeImage
 * and starts a MarqueeTask on the shared timer, which moves marqueeX and asks for a repaint so the
 * next paint draws the image at the new offset.
 */
package unnamed;

import com.drareto.core.CoreMidlet;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BaseMenu {
    /**
     * Backing array of maxItems slots; only the first items_size entries are in use, and the rest
     * are null.
     */
    public MenuItem[] items;
    public int items_size;
    /**
     * Index of the highlighted item in items.
     */
    public int selectedIndex;
    /**
     * paint draws the items from visOffset through lastVisible, both inclusive.
     */
    public int visOffset;
    public int lastVisible;
    /**
     * Top of the list area in pixels; a larger value leaves fewer visibleRows.
     */
    public int yOffset;
    public int viewWidth;
    public int viewHeight;
    /**
     * Right edge in pixels that the scrolling text's right end must reach before MarqueeTask turns
     * it back to the right.
     */
    public int marqueeLimit;
    public int itemGap;
    /**
     * How many rows of itemHeight + itemGap fit in the list area; the constructor, setYOffset and
     * setItemGap recompute it.
     */
    public int visibleRows;
    /**
     * Left x of the text when it is not scrolled; MarqueeTask turns the text left again once
     * marqueeX reaches marqueeOrigin + 10.
     */
    public int marqueeOrigin;
    /**
     * Current x of marqueeImage, moved in 5 pixel steps by MarqueeTask.
     */
    public int marqueeX;
    /**
     * 0 moves the text left and 1 moves it right.
     */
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
     * Field initialisers run before the constructor body, so items gets 100 slots.
     */
    public int maxItems = 100;
    /**
     * paint uses the marquee for the selected row only while this is above -1.
     */
    public int marqueeEnabled = 1;
    public String title;
    public boolean hideTitle;
    /**
     * Appended to the title when it is painted.
     */
    private String suffix = "";
    /**
     * Text held in marqueeImage; a call with different text makes drawMarqueeText rebuild the
     * image.
     */
    public static String marqueeText;
    // Pre-rendered image of the scrolling text, null while nothing scrolls
    public static Image marqueeImage = null;
    /**
     * Graphics of marqueeImage, used while the image is being built.
     */
    public Graphics marqueeGraphics = null;
    /**
     * Clip in force when the marquee image was last built; drawMarqueeText restores it after
     * drawing the image.
     */
    public int savedClipX;
    public int savedClipY;
    public int savedClipWidth;
    public int savedClipHeight;
    /**
     * An item whose title equals nextLabel is drawn right-aligned by paint and by drawMarqueeText.
     */
    public static String nextLabel = "\u064e\u0665\u0678\u0674 \u063e\u063e\u063e";
    public static String prevLabel = "\u063c\u063c\u063c \u0650\u0672\u0665\u0676\u0669\u066f\u0675\u0673";
    /**
     * Width of the wider of the selected title and subtitle; MarqueeTask uses it to locate the
     * text's right end.
     */
    public int textWidth;
    /**
     * These images are drawn behind an item's numeric id at the left of the row; the selected row
     * uses selectedBadge.
     */
    private Image selectedBadge;
    private Image badge;

    /**
     * Either image may be null; rows in that state then get no badge, and their text is not
     * shifted right.
     */
    public final void setBadgeImages(Image selected, Image unselected) {
        this.selectedBadge = selected;
        this.badge = unselected;
    }

    /**
     * Sizes the list to the screen minus the soft key bar, with each row one text line plus a 6
     * pixel gap high. For example, a 300 pixel view with yOffset 30 and 14 pixel lines gives (300
     * - 30) / 20 = 13 visible rows. lastVisible starts at 0 and grows as items are appended.
     */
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
        this.visibleRows = (this.viewHeight - this.yOffset) / (this.itemHeight + this.itemGap);
        // The timer is created once and then shared by every menu.
        if (timer == null) {
            timer = new Timer();
        }
        // A marquee scrolling for an earlier menu is stopped; it starts again on that menu's next
        // paint.
        if (marqueeTask != null) {
            BaseMenu.stopMarquee();
        }
        marqueeTask = new MarqueeTask(this);
    }

    // Keeps the selected item inside the visible range visOffset..lastVisible
    private void adjustWindow() {
        // For example, with 5 visible rows, a window of 3..7 and selection 2, the window becomes
        // 2..6.
        if (this.selectedIndex < this.visOffset) {
            this.visOffset = this.selectedIndex;
            this.lastVisible = this.visOffset + this.visibleRows - 1;
        } else if (this.selectedIndex > this.lastVisible) {
            this.lastVisible = this.selectedIndex;
            this.visOffset = this.lastVisible - this.visibleRows + 1;
        } else if (this.lastVisible - this.visOffset < this.visibleRows - 1) {
            --this.visOffset;
        }
        // The clamps come last, so a short list ends with lastVisible = items_size - 1 and
        // visOffset at least 0; an empty list leaves lastVisible at -1.
        if (this.lastVisible >= this.items_size) {
            this.lastVisible = this.items_size - 1;
        }
        if (this.visOffset < 0) {
            this.visOffset = 0;
        }
    }

    // 5000 moves the selection up, 6000 down; items flagged isSkipped are stepped over
    public final void handleKey(int key) {
        // An empty list ignores keys, which also keeps the modulo below from dividing by zero.
        if (this.items_size < 1) {
            return;
        }
        switch (key) {
            case 5000: {
                // Moving the selection drops the scrolling image and stops its task, so the newly
                // selected row starts fresh on the next paint.
                marqueeImage = null;
                marqueeTask.cancel();
                if (this.selectedIndex > 0) {
                    if (this.items_size > 0) {
                        // With selectedIndex above 0 this is simply selectedIndex - 1; the wrap
                        // from 0 to the last item is handled by the else branch.
                        this.selectedIndex = ((this.selectedIndex - 1) % this.items_size + this.items_size) % this.items_size;
                        this.adjustWindow();
                    }
                } else {
                    this.selectedIndex = this.items_size - 1;
                    this.adjustWindow();
                }
                // A flagged item is stepped over with one further step, which wraps from 0 to the
                // last item.
                if (this.items[this.selectedIndex].isSkipped) {
                    this.selectedIndex = ((this.selectedIndex - 1) % this.items_size + this.items_size) % this.items_size;
                    this.adjustWindow();
                    return;
                }
                // When the new selection sits at the top of the window and the item above it is
                // flagged, the window moves up one row so that item is shown too; for example,
                // window 4..8 with selection 4 and item 3 flagged becomes 3..7.
                if (this.selectedIndex <= 0 || this.selectedIndex != this.visOffset || !this.items[this.selectedIndex - 1].isSkipped || this.visOffset <= 0) break;
                --this.visOffset;
                --this.lastVisible;
                return;
            }
            case 6000: {
                marqueeImage = null;
                marqueeTask.cancel();
                if (this.selectedIndex < this.items_size - 1) {
                    if (this.items_size > 0) {
                        // This cannot wrap, because selectedIndex is below items_size - 1 here.
                        this.selectedIndex = (this.selectedIndex + 1) % this.items_size;
                        this.adjustWindow();
                    }
                } else {
                    this.selectedIndex = 0;
                    this.adjustWindow();
                }
                if (this.items[this.selectedIndex].isSkipped) {
                    // Like the step up, this one wraps, from a flagged last item to the first.
                    this.selectedIndex = (this.selectedIndex + 1) % this.items_size;
                    this.adjustWindow();
                    return;
                }
            }
        }
    }

    public final void setYOffset(int yOffset) {
        this.yOffset = yOffset;
        // Unlike the constructor and setItemGap, this also subtracts CoreMidlet.FOOTER_HEIGHT from
        // the list height.
        this.visibleRows = (this.viewHeight - this.yOffset - CoreMidlet.FOOTER_HEIGHT) / (this.itemHeight + this.itemGap);
        // One more row is opened when the window has room and items remain. lastVisible is then
        // capped at visibleRows - 1 as an absolute index, and adjustWindow moves the window back
        // to the selection.
        if (this.lastVisible - this.visOffset < this.visibleRows - 1 && this.lastVisible < this.items_size - 1) {
            ++this.lastVisible;
        }
        if (this.lastVisible >= this.visibleRows) {
            this.lastVisible = this.visibleRows - 1;
        }
        this.adjustWindow();
    }

    /**
     * The gap sets the row height; a 14 pixel line gives 20 pixel rows with gap 6 and 16 pixel
     * rows with gap 2. Each call adds at most one row to the window, even when visibleRows grows
     * by more.
     */
    public final void setItemGap(int gap) {
        this.itemGap = gap;
        this.visibleRows = (this.viewHeight - this.yOffset) / (this.itemHeight + this.itemGap);
        if (this.lastVisible - this.visOffset < this.visibleRows - 1 && this.lastVisible < this.items_size - 1) {
            ++this.lastVisible;
        }
        this.adjustWindow();
    }

    /**
     * Draws the menu with its top left at x, y. The caller's colour and clip are saved first and
     * restored at the end, and any exception is printed instead of passed on. Each row is
     * itemHeight + itemGap pixels high, and the rows start 16 pixels lower when a title is drawn.
     */
    public final void paint(Graphics graphics, int x, int y) {
        try {
            int textX = 0;
            int rowY = y;
            int color = graphics.getColor();
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();
            // This clip keeps the rows inside the list area, from y down to viewHeight.
            graphics.setClip(x, y, this.viewWidth, this.viewHeight - y);
            if (this.title != null && !this.hideTitle) {
                graphics.setColor(Theme.colorSurface);
                TextRenderer.drawString(graphics, this.title + this.suffix, Layout.centerX, rowY + 1, Graphics.TOP | Graphics.HCENTER, true);
                rowY += 16;
            }
            if (this.items_size > 0) {
                for (int i = this.visOffset; i <= this.lastVisible; ++i) {
                    textX = x;
                    graphics.setClip(x, y, this.viewWidth, this.viewHeight - y);
                    // When there are more items than rows, each row stops 8 pixels short of the
                    // screen edge to leave room for the scroll bar painted after the loop.
                    int rowWidth = Layout.screenWidth;
                    if (this.items_size > this.visibleRows) {
                        rowWidth = Layout.screenWidth - 8;
                    }
                    if (this.selectedIndex == i) {
                        graphics.setColor(Theme.colorAccentRed);
                        graphics.fillRect(0, rowY, rowWidth, this.itemGap - 1 + this.itemHeight);
                    } else {
                        graphics.setColor(Theme.colorPanel);
                        // Unselected rows are filled only when there is no Theme.backgroundImage.
                        if (Theme.backgroundImage == null) {
                            graphics.fillRect(0, rowY, rowWidth, this.itemGap - 1 + this.itemHeight);
                        }
                    }
                    // Draws a bevel: light lines on the top and left edges, and two dark lines
                    // each along the bottom and right edges.
                    graphics.setColor(Theme.colorRowLight);
                    graphics.drawLine(0, rowY, rowWidth, rowY);
                    graphics.drawLine(0, rowY, 0, rowY + this.itemHeight + this.itemGap - 1);
                    graphics.setColor(Theme.colorRowDark);
                    graphics.drawLine(0, rowY + this.itemHeight + this.itemGap - 1 - 2, rowWidth, rowY + this.itemHeight + this.itemGap - 1 - 2);
                    graphics.drawLine(0, rowY + this.itemHeight + this.itemGap - 1 - 1, rowWidth, rowY + this.itemHeight + this.itemGap - 1 - 1);
                    graphics.drawLine(rowWidth - 2, rowY, rowWidth - 2, rowY + this.itemHeight + this.itemGap - 1 - 2);
                    graphics.drawLine(rowWidth - 1, rowY, rowWidth - 1, rowY + this.itemHeight + this.itemGap - 1 - 2);
                    // An id of -1 means no badge; any other id is printed with the system font,
                    // centred on the badge image.
                    if (this.items[i].id != -1) {
                        if (i == this.selectedIndex) {
                            if (this.selectedBadge != null) {
                                // The clip is widened to start at x 0 so a badge at the left edge
                                // is not cut off by the paint origin x.
                                graphics.setClip(0, y, Layout.screenWidth, this.viewHeight - y);
                                graphics.drawImage(this.selectedBadge, 2 + this.selectedBadge.getWidth() / 2, rowY + (this.itemHeight + this.itemGap - 1) / 2, Graphics.HCENTER | Graphics.VCENTER);
                                // textX tracks the x where the text starts. It moves past the
                                // badge, then the icon, then 3 more pixels.
                                textX += 1 + this.selectedBadge.getWidth() + 2;
                                graphics.setColor(Theme.colorSelectedBadgeText);
                                TextRenderer.getInstance().useSystemFont = true;
                                TextRenderer.drawString(graphics, "" + this.items[i].id, 2 + this.selectedBadge.getWidth() / 2, rowY + (this.itemHeight + this.itemGap - 1) / 2, Graphics.HCENTER | Graphics.VCENTER);
                            }
                        } else if (this.badge != null) {
                            graphics.setClip(0, y, Layout.screenWidth, this.viewHeight - y);
                            graphics.drawImage(this.badge, 2 + this.badge.getWidth() / 2, rowY + (this.itemHeight + this.itemGap - 1) / 2, Graphics.HCENTER | Graphics.VCENTER);
                            graphics.setColor(Theme.colorBadgeText);
                            TextRenderer.getInstance().useSystemFont = true;
                            TextRenderer.drawString(graphics, "" + this.items[i].id, 2 + this.badge.getWidth() / 2, rowY + (this.itemHeight + this.itemGap - 1) / 2, Graphics.HCENTER | Graphics.VCENTER);
                            textX += 1 + this.badge.getWidth() + 2;
                        }
                    }
                    // The list clip returns before the icon. The icon is centred on the middle of
                    // the screen, not placed at textX, yet textX still moves right by the icon
                    // width plus 2.
                    graphics.setClip(x, y, this.viewWidth, this.viewHeight - y);
                    if (this.items[i].icon != null) {
                        graphics.drawImage(this.items[i].icon, Layout.screenWidth / 2, rowY + (TextRenderer.getInstance().getLineHeight() + this.itemGap - 1) / 2, Graphics.HCENTER | Graphics.VCENTER);
                        textX += this.items[i].icon.getWidth() + 2;
                    }
                    // Text is clipped 5 pixels short of the right edge, or 12 pixels short when
                    // the scroll bar is shown.
                    if (this.items_size > this.visibleRows) {
                        graphics.setClip(x, y, this.viewWidth - 5 - 7, this.viewHeight - y);
                    } else {
                        graphics.setClip(x, y, this.viewWidth - 5, this.viewHeight - y);
                    }
                    textX += 3;
                    // The selected row's text takes the marquee path unless the item is marked
                    // special, so special items never scroll.
                    if (this.selectedIndex == i && this.marqueeEnabled > -1 && !this.items[i].isSpecial) {
                        this.drawMarqueeText(graphics, this.items[i].title, this.items[i].subtitle, Theme.colorAccentRed, Theme.colorSelectedText, textX, rowY + 1, this.viewWidth - textX, this.itemHeight + this.itemGap - 1);
                    } else {
                        graphics.setColor(Theme.colorRowText);
                        // Special items are drawn centred in colour 255, with Theme.globeImage to
                        // their left when it is set.
                        if (this.items[i].isSpecial) {
                            int titleX;
                            graphics.setColor(255);
                            if (Theme.globeImage != null) {
                                // The title is centred on Layout.centerX, and the globe sits 6
                                // pixels to its left.
                                int globeX = Layout.centerX - TextRenderer.getInstance().stringWidth(this.items[i].title) / 2 - Theme.globeImage.getWidth() / 2 - 6;
                                graphics.drawImage(Theme.globeImage, globeX, rowY + (this.itemHeight + this.itemGap - 1) / 2, Graphics.VCENTER | Graphics.LEFT);
                                titleX = globeX + (Theme.globeImage.getWidth() + 6);
                            } else {
                                titleX = Layout.centerX - TextRenderer.getInstance().stringWidth(this.items[i].title) / 2;
                            }
                            TextRenderer.drawString(graphics, this.items[i].title, titleX, rowY + (this.itemHeight + this.itemGap - 1) / 2, Graphics.VCENTER | Graphics.LEFT);
                        } else if (this.items[i].title.equals(nextLabel)) {
                            if (this.items_size > this.visibleRows) {
                                TextRenderer.drawString(graphics, this.items[i].title, this.viewWidth - textX - 7 - textX, rowY + (this.itemHeight + this.itemGap - 1) / 2, Graphics.VCENTER | Graphics.RIGHT);
                            } else {
                                TextRenderer.drawString(graphics, this.items[i].title, this.viewWidth - textX - textX, rowY + (this.itemHeight + this.itemGap - 1) / 2, Graphics.VCENTER | Graphics.RIGHT);
                            }
                        } else {
                            TextRenderer.drawString(graphics, this.items[i].title, textX, rowY + (this.itemHeight + this.itemGap - 1) / 2, Graphics.VCENTER | Graphics.LEFT);
                        }
                    }
                    rowY += this.itemHeight + this.itemGap;
                }
            }
            graphics.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
            // The scroll bar runs from the title bar down to the soft key bar and is drawn only
            // when the items overflow the rows.
            if (this.items_size > this.visibleRows) {
                BaseMenu.drawScrollBar(graphics, x, Theme.titleBarHeight, this.viewWidth + 1, Layout.screenHeight - Theme.softKeyBarHeight - Theme.titleBarHeight, 7, this.selectedIndex, this.items_size);
            }
            graphics.setColor(color);
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Every paint ends by asking for garbage collection, including a paint that threw.
            System.gc();
            Runtime.getRuntime().gc();
        }
    }

    public final void addItem(String title, String subtitle, Image icon, int id) {
        this.addItem(title, subtitle, icon, id, -1, false);
    }

    public final void addItem(String title, String subtitle, Image icon, int id, int dynamic, boolean mark) {
        this.appendItem(title, subtitle, icon, id);
    }

    /**
     * Fills the next free slot; items has maxItems slots, so adding beyond that throws
     * ArrayIndexOutOfBoundsException. The window grows by one row while it holds fewer than
     * visibleRows rows: with 3 rows, the second and third items raise lastVisible to 1 and 2, and
     * the fourth leaves it at 2.
     */
    public final void appendItem(String title, String subtitle, Image icon, int id) {
        this.items[this.items_size] = new MenuItem();
        this.items[this.items_size].title = title;
        this.items[this.items_size].subtitle = subtitle;
        this.items[this.items_size].icon = icon;
        this.items[this.items_size].id = id;
        this.items[this.items_size].extraText = "";
        ++this.items_size;
        if (this.lastVisible - this.visOffset < this.visibleRows - 1 && this.lastVisible < this.items_size - 1) {
            ++this.lastVisible;
        }
    }

    /**
     * Indices at or past items_size are ignored.
     */
    public final void markItem(int index) {
        if (index < this.items_size) {
            this.items[index].marked = true;
        }
    }

    /**
     * index must be below items_size; any slot at or past that is null, and the access throws.
     */
    public final void unmarkItem(int index) {
        this.items[index].marked = false;
    }

    /**
     * Indices at or past items_size count as marked.
     */
    public final boolean isItemMarked(int index) {
        if (index >= this.items_size) {
            return true;
        }
        return this.items[index].marked;
    }

    /**
     * With adjust false the window stays where it is, so the selection may lie outside
     * visOffset..lastVisible until adjustWindow next runs.
     */
    public final void setSelectedIndex(int index, boolean adjust) {
        this.selectedIndex = index;
        if (adjust) {
            this.adjustWindow();
        }
        // The flagged-item skip happens after adjustWindow, so the window is not re-aligned to
        // index + 1. A flagged last item is not skipped.
        if (index < this.items_size - 1 && this.items[index].isSkipped) {
            this.selectedIndex = index + 1;
        }
    }

    /**
     * Shifts the later items down one slot and clears the freed last slot. The selection steps
     * back only when it now lies past the end, is not 0 and was the last visible row. For example,
     * with 3 rows, removing the last of 5 items with selection 4 and window 2..4 selects 3, and
     * adjustWindow then clamps lastVisible to 3.
     */
    public final void removeItem(int index) {
        if (index < this.items_size && this.items_size > 0) {
            for (int i = index; i < this.items_size - 1; ++i) {
                this.items[i] = this.items[i + 1];
            }
            this.items[this.items_size - 1] = null;
            --this.items_size;
            if (this.selectedIndex >= this.items_size && this.selectedIndex != 0 && this.lastVisible == this.selectedIndex) {
                --this.selectedIndex;
            }
            this.adjustWindow();
        }
    }

    /**
     * Removing from the last index downward means no removeItem call has anything to shift.
     */
    public final void clearItems() {
        for (int i = this.items_size - 1; i >= 0; --i) {
            this.removeItem(i);
        }
    }

    /**
     * index must be below items_size.
     */
    public final String getItemText(int index) {
        return this.items[index].title;
    }

    /**
     * Out-of-range indices are ignored; a special item is drawn centred and never scrolls.
     */
    public final void markItemSpecial(int index) {
        if (index < this.items_size) {
            this.items[index].isSpecial = true;
        }
    }

    /**
     * The bar stands at the right end of the area x..x + width, from top down; the count must be
     * above 0.
     */
    public static void drawScrollBar(Graphics graphics, int x, int top, int width, int height, int buttonSize, int selected, int count) {
        // Draws an up arrow box at the top and a down arrow box at the bottom, with a track
        // between them. The thumb in the track is trackHeight / count pixels tall and sits
        // selected thumb heights down. For example, height 200 and buttonSize 7 give arrowSize 5
        // and a 186 pixel track starting 6 below top; with 20 items the thumb is 9 pixels, and
        // selection 5 places it 46 below the track top.
        int arrowSize = buttonSize - 2;
        graphics.setColor(Theme.colorScrollFill);
        graphics.fillRect(x + width - buttonSize - 1, top, buttonSize, buttonSize);
        graphics.setColor(Theme.colorScrollBorder);
        graphics.drawRect(x + width - buttonSize - 2, top, buttonSize, buttonSize);
        graphics.setColor(0);
        Layout.drawTriangle(graphics, x + width - arrowSize - (buttonSize - arrowSize), top, arrowSize, arrowSize, false);
        graphics.setColor(Theme.colorScrollFill);
        graphics.fillRect(x + width - buttonSize - 1, top + height - buttonSize - 1, buttonSize, buttonSize);
        graphics.setColor(Theme.colorScrollBorder);
        graphics.drawRect(x + width - buttonSize - 2, top + height - buttonSize - 1, buttonSize, buttonSize);
        graphics.setColor(0);
        Layout.drawTriangle(graphics, x + width - arrowSize - (buttonSize - arrowSize), top + height - arrowSize - 1, arrowSize, arrowSize, true);
        int trackTop = top + (arrowSize + 1);
        int trackHeight = height - (arrowSize + 2) * 2;
        int thumbHeight = trackHeight / count;
        graphics.setColor(Theme.colorScrollFill);
        graphics.fillRect(width + x - buttonSize - 1, trackTop, buttonSize, trackHeight);
        graphics.setColor(Theme.colorScrollBorder);
        graphics.drawRect(width + x - buttonSize - 2, trackTop, buttonSize, trackHeight);
        int thumbTop = thumbHeight * selected + 1 + trackTop;
        // The last item pins the thumb to the bottom of the track, so the remainder dropped by the
        // division leaves no gap: for 186 / 20, index 19 would end at 181 and is moved to end at
        // 186.
        if (count - 1 == selected) {
            thumbTop = trackHeight - thumbHeight + trackTop;
        }
        int thumbX = width + x - buttonSize;
        graphics.setColor(Theme.colorScrollThumb);
        graphics.fillRect(thumbX - 1, thumbTop, buttonSize - 1, thumbHeight);
        graphics.setColor(0);
        graphics.drawRect(thumbX - 1, thumbTop - 1, buttonSize - 1, thumbHeight + 1);
        if (thumbHeight > 5) {
            int gripWidth = (buttonSize - 2) / 2;
            int gripY = thumbTop + thumbHeight / 2;
            int gripInset = buttonSize - gripWidth - (buttonSize - gripWidth) / 2;
            graphics.drawLine(thumbX + gripInset / 2, gripY - 2, thumbX + gripInset / 2 + gripWidth, gripY - 2);
            graphics.drawLine(thumbX + gripInset / 2, gripY, thumbX + gripInset / 2 + gripWidth, gripY);
            graphics.drawLine(thumbX + gripInset / 2, gripY + 2, thumbX + gripInset / 2 + gripWidth, gripY + 2);
        }
    }

    // Text wider than the row is rendered into marqueeImage and scrolled back and forth by
    // marqueeTask
    public final void drawMarqueeText(Graphics graphics, String text, String subtitle, int background, int foreground, int x, int y, int width, int height) {
        // With the scroll bar shown, the usable width shrinks by 3.
        if (this.items_size > this.visibleRows) {
            width -= 3;
        }
        if (!text.equals(marqueeText)) {
            marqueeImage = null;
        }
        if (ListMenu.active) {
            TextRenderer.getInstance().useSystemFont = true;
        }
        // The wider of title and subtitle decides whether the text scrolls and how far.
        this.textWidth = subtitle != null && TextRenderer.getInstance().stringWidth(text) < TextRenderer.getInstance().stringWidth(subtitle) ? TextRenderer.getInstance().stringWidth(subtitle) : TextRenderer.getInstance().stringWidth(text);
        // A new image is built only when none exists for this text and the text would reach within
        // 10 pixels of the view's right edge. For example, at x 30 in a 240 pixel view, text 200
        // pixels wide scrolls and text 199 wide does not.
        if (marqueeImage == null && this.textWidth + x >= this.viewWidth - 10) {
            // The start of the scroll is 5 pixels right of the text origin. The first timer tick
            // brings it back to x.
            this.marqueeOrigin = x;
            this.marqueeX = x;
            this.marqueeX += 5;
            this.savedClipX = graphics.getClipX();
            this.savedClipY = graphics.getClipY();
            this.savedClipWidth = graphics.getClipWidth();
            this.savedClipHeight = graphics.getClipHeight();
            this.marqueeLimit = width + x;
            if (this.items_size > this.visibleRows) {
                this.marqueeLimit -= 8;
            }
            this.marqueeDirection = 0;
            // The image is the text width plus 5 wide and one line high, filled with the row
            // background so it covers the row when drawn.
            marqueeImage = Image.createImage(this.textWidth + 5, TextRenderer.getInstance().getLineHeight());
            this.marqueeGraphics = marqueeImage.getGraphics();
            this.marqueeGraphics.setColor(background);
            this.marqueeGraphics.fillRect(0, 0, this.textWidth + 5, marqueeImage.getHeight());
            int offset = 0;
            // The loop moves the image's origin in screen-width steps and fills at each one; the
            // translation is then undone so the text is drawn from the image's left edge.
            do {
                this.marqueeGraphics.translate(Layout.screenWidth, 0);
                this.marqueeGraphics.fillRect(0, 0, this.textWidth, height);
            } while ((offset += Layout.screenWidth) < this.textWidth);
            this.marqueeGraphics.translate(-offset, 0);
            this.marqueeGraphics.setColor(foreground);
            // With a subtitle, the title goes at the top and the subtitle at the bottom of a
            // height-tall area; without one, the text is centred vertically.
            if (subtitle != null) {
                if (ListMenu.active) {
                    TextRenderer.getInstance().useSystemFont = true;
                }
                TextRenderer.drawString(this.marqueeGraphics, text, 0, 1, Graphics.TOP | Graphics.LEFT, true);
                if (ListMenu.active) {
                    TextRenderer.getInstance().useSystemFont = true;
                }
                TextRenderer.drawString(this.marqueeGraphics, subtitle, 0, height - 2, Graphics.BOTTOM | Graphics.LEFT, true);
            } else if (ListMenu.active) {
                TextRenderer.getInstance().useSystemFont = true;
                TextRenderer.drawString(this.marqueeGraphics, text, 0, marqueeImage.getHeight() / 2, Graphics.VCENTER | Graphics.LEFT, true);
            } else {
                TextRenderer.drawString(this.marqueeGraphics, text, 0, marqueeImage.getHeight() / 2, Graphics.VCENTER | Graphics.LEFT);
            }
            // A cancelled TimerTask cannot be scheduled again, so a new MarqueeTask is made for
            // each scroll.
            marqueeTask.cancel();
            marqueeTask = new MarqueeTask(this);
            // Scrolling starts after 500 ms and then advances every 150 ms.
            timer.schedule(marqueeTask, 500L, 150L);
            marqueeText = text;
            graphics.setClip(this.savedClipX, this.savedClipY, this.savedClipWidth, this.savedClipHeight);
        } else if (marqueeImage == null) {
            graphics.setColor(foreground);
            if (text.equals(nextLabel)) {
                if (ListMenu.active) {
                    TextRenderer.getInstance().useSystemFont = true;
                    if (this.items_size > this.visibleRows) {
                        TextRenderer.drawString(graphics, text, width - 7, y + (height - 2 - TextRenderer.getInstance().getLineHeight()) / 2, Graphics.TOP | Graphics.RIGHT, true);
                    } else {
                        TextRenderer.drawString(graphics, text, width - x, y + (height - 2 - TextRenderer.getInstance().getLineHeight()) / 2, Graphics.TOP | Graphics.RIGHT, true);
                    }
                } else if (this.items_size > this.visibleRows) {
                    TextRenderer.drawString(graphics, text, width - 7, y + (height - 2 - TextRenderer.getInstance().getLineHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
                } else {
                    TextRenderer.drawString(graphics, text, width - x, y + (height - 2 - TextRenderer.getInstance().getLineHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
                }
            } else if (ListMenu.active) {
                TextRenderer.getInstance().useSystemFont = true;
                TextRenderer.drawString(graphics, text, x, y + (height - 2 - TextRenderer.getInstance().getLineHeight()) / 2, Graphics.TOP | Graphics.LEFT, true);
            } else {
                TextRenderer.drawString(graphics, text, x, y + (height - 2 - TextRenderer.getInstance().getLineHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            }
            BaseMenu.stopMarquee();
        }
        // Each paint draws the image at the current marqueeX, clipped to the row's text area, so
        // the parts outside that area stay hidden as the image moves.
        if (marqueeImage != null) {
            if (this.items_size > this.visibleRows) {
                graphics.setClip(x + 2, y + this.itemGap / 2 - 1, width - 5 - 8, height - this.itemGap - 1);
            } else {
                graphics.setClip(x + 2, y + this.itemGap / 2 - 1, width - 5, height - this.itemGap - 1);
            }
            graphics.drawImage(marqueeImage, this.marqueeX, y + height / 2 - 1, Graphics.VCENTER | Graphics.LEFT);
            graphics.setClip(this.savedClipX, this.savedClipY, this.savedClipWidth, this.savedClipHeight);
        }
    }

    /**
     * marqueeTask must already exist, which holds once any BaseMenu has been constructed. The next
     * drawMarqueeText call with too-wide text builds a new image and a new task.
     */
    public static void stopMarquee() {
        marqueeImage = null;
        marqueeTask.cancel();
    }

}
