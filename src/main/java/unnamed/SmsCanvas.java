/*
 * Runs a full-screen canvas that takes the user from a timed loading and splash sequence to a
 * paged list of labels, a message viewer, an about/help page, an offers list and a phone-number
 * entry screen that sends the viewed message as an SMS. The static screenState picks what
 * drawScreen paints and how keyPressed reacts, while setScreen builds each screen's content into
 * listMenu or messageBox. State changes end with a signal on CoreMidlet.midlet.sem. A Timer task
 * started by startScreen(10) drives the loading progress and then calls refreshInstance to show
 * the list. Sending runs on its own thread through run, which updates progressStage, sending and
 * dialogState as it goes.
 */
package unnamed;

import com.drareto.core.BPMidlet;
import com.drareto.core.CoreMidlet;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsCanvas extends Canvas
        implements Runnable
{

    /**
     * Sets up paging and dialog state before anything is shown. renderedPageStart is -1 so the
     * first setScreen(40) always rebuilds the list, and dialogState -1 means no dialog is open on
     * the phone-entry screen.
     */
    public SmsCanvas()
    {
        messages = null;
        pageStart = 0;
        renderedPageStart = -1;
        dialogState = -1;
        sending = false;
        launching = false;
        setFullScreenMode(true);
        progressStage = 0;
        AppState.getInstance().init();
        optionsMenu = ListMenu.create();
        renderedPageStart = -1;
    }

    /**
     * Builds the content for the screen code given, then records it in the static screenState. If
     * an exception escapes a case, it is printed and screenState keeps its old value. The
     * semaphore is still signalled afterwards unless openLink has set launching.
     */
    private void setScreen(int screenState)
    {
        try {
        switch (screenState)
        {
        // Main list screen. It loads the title image once, sizes the header from it (or from the
        // title bar height) and creates listMenu lazily. Later screens such as 70 and 80 reuse
        // that listMenu.
        case 40:
            messageBox = null;
            messages = null;
            messageBox = null;
            if(Theme.titleImage == null)
                Theme.titleImage = Layout.loadImage("/apptitle.png");
            headerHeight = 0;
            if(Theme.titleImage != null)
                headerHeight += Theme.titleImage.getHeight() + 2;
            else
                headerHeight = Theme.titleBarHeight + 2;
            if(listMenu == null)
            {
                listMenu = new BaseMenu(null);
                listMenu.setBadgeImages(Theme.keyPressBackImage, Theme.keyPressGrayImage);
                listMenu.setYOffset(headerHeight);
                if(Layout.screenHeight < 200)
                    listMenu.setItemGap(6);
                else
                    listMenu.setItemGap(Theme.keyPressBackImage.getHeight() / 2);
            }
            // An ITEM_PER_PAGE of -1 means no paging, so it becomes the label count and the whole
            // list fits on one page.
            if(BPMidlet.ITEM_PER_PAGE == -1)
                BPMidlet.ITEM_PER_PAGE = labels.length;
            // the static screenState still holds the previously shown screen here
            if(listMenu.items_size == 0 || pageStart != renderedPageStart || SmsCanvas.screenState != 40)
            {
                // When rebuilding the page, a "previous" entry leads the page if earlier labels
                // exist. Each label gets id i+1, except the last two labels, which get -1 so that
                // selecting them opens the about/help page instead of messages. For example, with
                // 12 labels, pageStart 0 and 5 per page, rows 0 to 4 get ids 1 to 5.
                listMenu.clearItems();
                if(hasPrevPage())
                    listMenu.addItem(BaseMenu.prevLabel, null, null, -1);
                renderedPageStart = pageStart;
                for(int i = pageStart; i < pageStart + BPMidlet.ITEM_PER_PAGE && i < labels.length; i++)
                    if(i == labels.length - 1 || i == labels.length - 2)
                        listMenu.addItem(labels[i], null, null, -1);
                    else
                        listMenu.addItem(labels[i], null, null, i + 1);

                if(hasNextPage())
                    listMenu.addItem(BaseMenu.nextLabel, null, null, -1);
                if(BPMidlet.IS_PROMO)
                {
                    if(Layout.screenWidth > 150)
                        listMenu.addItem(Theme.captionLong, null, null, -1);
                    else
                        listMenu.addItem(Theme.captionShort, null, null, -1);
                    // In promo builds, a caption row is appended after the "next" entry and marked
                    // special. The select handling in keyPressed relies on it being the last row.
                    listMenu.markItemSpecial(listMenu.items_size - 1);
                }
            }
            // Index 1 is used when row 0 is the "previous" entry, so the first real label starts
            // highlighted. With a single page, the current selection is left untouched.
            if(hasPrevPage())
                listMenu.setSelectedIndex(1, true);
            else
            if(BPMidlet.ITEM_PER_PAGE != labels.length)
                listMenu.setSelectedIndex(0, true);
            break;

        // Offers list. Clearing titleImage forces the title image to be reloaded. The list rows
        // come from the first column of Theme.offers with ids i+1. listMenu must already exist
        // from screen 40, or the exception handler in this method takes over.
        case 70:
            messageBox = null;
            messages = null;
            messageBox = null;
            Theme.titleImage = null;
            if(Theme.titleImage == null)
                Theme.titleImage = Layout.loadImage("/apptitle.png");
            headerHeight = 0;
            if(Theme.titleImage != null)
                headerHeight += Theme.titleImage.getHeight() + 2;
            else
                headerHeight = Theme.titleBarHeight + 2;
            listMenu.clearItems();
            for(int i = 0; i < Theme.offers.length; i++)
                listMenu.addItem(Theme.offers[i][0], null, null, i + 1);

            break;

        // Screen 50 shows the message at pageIndex for the selected item. Screen 60 shows the
        // about text when the highlighted row is the second-to-last label, and the help text
        // otherwise. The header here uses a 5 px gap under the title image.
        case 50:
        case 60:
            title = null;
            headerHeight = 0;
            String body = "";
            Image logoImage = null;
            if(Theme.titleImage == null)
                Theme.titleImage = Layout.loadImage("/apptitle.png");
            headerHeight = 0;
            if(Theme.titleImage != null)
                headerHeight += Theme.titleImage.getHeight() + 5;
            else
                headerHeight = Theme.titleBarHeight + 2;
            if(messageBox == null)
                messageBox = new MessageBox();
            else
                messageBox.clear();
            messageBox.setTop(headerHeight);
            if(screenState == 50)
            {
                if(messages != null && pageIndex < messages.size())
                    body = (String)messages.elementAt(pageIndex);
            } else
            if(listMenu.getItemText(listMenu.selectedIndex).equals(labels[labels.length - 2]))
            {
                body = (new StringBuffer()).append(Theme.appName).append("\n").append(Theme.aboutText).toString();
                // The logo image is added to the about page only when the platform is not the MMPP
                // one.
                if(PlatformKeys.platform != PlatformKeys.PLATFORM_MMPP)
                    logoImage = Layout.loadImage("/drareto.png");
            } else
            {
                body = Theme.helpText;
            }
            if(body != null)
                if(screenState == 50)
                {
                    // With Theme.version 1, the message body is prefixed by the selected label and
                    // a separator line.
                    if(Theme.version == 1)
                        messageBox.setContent(null, title, (new StringBuffer()).append(labels[selectedIndex]).append(" \u063A\n\n").append(body).toString(), logoImage, null);
                    else
                        messageBox.setContent(null, title, body, logoImage, null);
                } else
                {
                    messageBox.setContent(null, title, body, logoImage, null);
                }
            break;

        // Offer detail screen. It remembers the highlighted offer title in selectedLabel, and
        // drawBackground prints that as the bar title. This header always uses the plain title bar
        // height.
        case 80:
            title = null;
            headerHeight = 0;
            if(Theme.titleImage == null)
                Theme.titleImage = Layout.loadImage("/apptitle.png");
            headerHeight = 0;
            selectedLabel = listMenu.items[listMenu.selectedIndex].title;
            headerHeight = Theme.titleBarHeight + 2;
            if(messageBox == null)
                messageBox = new MessageBox();
            else
                messageBox.clear();
            messageBox.setTop(headerHeight);
            if(Theme.offerText != null)
                messageBox.setContent(null, title, Theme.offerText, null, null);
            break;

        // Phone-number entry. A new field is created each time this screen is entered, so any
        // number typed earlier is cleared. The 13-character limit matches the upper bound in
        // isValidNumber.
        case 90:
            title = null;
            headerHeight = 0;
            if(Theme.titleImage == null)
                Theme.titleImage = Layout.loadImage("/apptitle.png");
            headerHeight = 0;
            if(Theme.titleImage != null)
                headerHeight += Theme.titleImage.getHeight() + 5;
            else
                headerHeight = Theme.titleBarHeight + 2;
            phoneInput = new MultiTapTextField();
            phoneInput.maxLength = 13;
            break;
        }
        SmsCanvas.screenState = screenState;
        } catch (Throwable t)
        {
            t.printStackTrace();
        }
        if(!launching)
            CoreMidlet.midlet.sem.signal();
    }

    /**
     * Paints the current screen and then always redraws the soft-key bar over the full clip, even
     * if drawing fails. When the app is exiting, it only requests garbage collection.
     */
    public final void paint(Graphics graphics)
    {
        try
        {
            if(CoreMidlet.isExitApp)
            {
                System.gc();
                Runtime.getRuntime().gc();
                return;
            }
            drawScreen(graphics);
        }
        catch(Throwable t)
        {
            System.gc();
            Runtime.getRuntime().gc();
            graphics.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
            Layout.drawSoftKeys(graphics);
            return;
        }
        System.gc();
        Runtime.getRuntime().gc();
        graphics.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
        Layout.drawSoftKeys(graphics);
    }

    /**
     * Draws the screen that screenState names and sets the soft-key labels for it. Throwables are
     * swallowed here, so a failure leaves a partly drawn frame and paint still adds the soft keys.
     */
    private void drawScreen(Graphics graphics)
    {
        try
        {
            // The scroll indicator values are reset on each paint, so only screens that set them
            // below show an indicator.
            Theme.scrollIndex = -1;
            Theme.scrollCount = -1;
            switch(screenState)
            {
            case 20:
                graphics.setColor(Theme.colorSplash);
                graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
                graphics.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
                if(Theme.splashImage != null)
                    graphics.drawImage(Theme.splashImage, Layout.screenWidth / 2, Layout.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                graphics.setColor(Theme.colorTitle);
                TextRenderer.drawText(graphics, Theme.appName, Layout.centerX, Layout.centerY, Graphics.HCENTER | Graphics.VCENTER, true);
                Layout.leftLabel = "";
                Layout.rightLabel = "";
                break;

            case 40:
            case 70:
                drawBackground(graphics);
                if(listMenu != null)
                    try
                    {
                        listMenu.paint(graphics, 0, headerHeight);
                        // The scroll position follows the highlighted row's id minus one. Entries
                        // with id -1 or 0 give -1. Offer ids above labels.length-2 leave the
                        // position at -1. The count excludes the last two labels on the main list.
                        if(listMenu.items[listMenu.selectedIndex].id <= labels.length - 2)
                            Theme.scrollIndex = listMenu.items[listMenu.selectedIndex].id - 1 < 0 ? -1 : listMenu.items[listMenu.selectedIndex].id - 1;
                        if(screenState == 40)
                            Theme.scrollCount = labels.length - 2;
                        else
                            Theme.scrollCount = listMenu.items_size;
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                Layout.leftLabel = "Select";
                Layout.rightLabel = "Home";
                if(screenState == 40)
                    Layout.rightLabel = "Exit";
                break;

            // Text screens share one messageBox, which setScreen or showDialog must have filled
            // first.
            case 30:
            case 50:
            case 60:
            case 80:
                drawBackground(graphics);
                messageBox.paint(graphics);
                if(screenState == 60)
                {
                    Layout.leftLabel = "Ok";
                    Layout.rightLabel = "";
                } else
                if(screenState == 80)
                {
                    Layout.leftLabel = "Continue";
                    Layout.rightLabel = "Back";
                } else
                {
                    Theme.scrollIndex = selectedIndex;
                    Theme.scrollCount = labels.length - 2;
                    // Screens 128 px wide or narrower get the shorter "Fwd" label.
                    if(Layout.screenWidth <= 128)
                        Layout.leftLabel = "Fwd";
                    else
                        Layout.leftLabel = "Forward";
                    if(screenState == 50)
                        Layout.rightLabel = "Options";
                    else
                        Layout.rightLabel = "Home";
                }
                // When the options popup is open, it is drawn over the text and the soft keys
                // switch to select and cancel.
                if(ListMenu.active)
                {
                    optionsMenu.paint(graphics);
                    Layout.leftLabel = "Select";
                    Layout.rightLabel = "Cancel";
                }
                break;

            // Loading screen. It refreshes the screen size, centres the logo and, when there is no
            // splash image, draws the app name and version below it.
            case 10:
                int logoHeight = 0;
                updateSize();
                graphics.setColor(Theme.colorPanel);
                graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
                graphics.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
                if(Theme.logoImage != null)
                {
                    graphics.drawImage(Theme.logoImage, Layout.centerX, Layout.centerY, Graphics.HCENTER | Graphics.VCENTER);
                    logoHeight = Theme.logoImage.getHeight();
                }
                if(Theme.splashImage == null && Theme.appName != null)
                {
                    graphics.setColor(0);
                    TextRenderer.drawText(graphics, Theme.appName, Layout.centerX, Layout.centerY + logoHeight, Graphics.HCENTER | Graphics.VCENTER, true);
                    TextRenderer.getInstance().boldFont = true;
                    TextRenderer.drawText(graphics, (new StringBuffer()).append("Version ").append(CoreMidlet.APP_VERSION).toString(), Layout.centerX, (Layout.centerY + logoHeight + TextRenderer.getInstance().getFontHeight()) + 2, Graphics.HCENTER | Graphics.VCENTER, true);
                }
                // The progress bar spans 80% of the width with a 10% margin on each side.
                // progressStage runs from 0 to 6. For example, on a 176 px screen barWidth is 141,
                // so stage 5 fills 117 px.
                int barWidth = Layout.screenWidth - (20 * Layout.screenWidth) / 100;
                // On screens shorter than 160 px, the bar sits one and a half text lines below the
                // logo and name. Otherwise it sits one font height above the bottom edge. The
                // outline rectangle is 2 px larger on each side than the 3 px high fill.
                if(Layout.screenHeight < 160)
                {
                    graphics.setColor(0);
                    graphics.drawRect(((10 * Layout.screenWidth) / 100 - 2) + 0, ((Layout.centerY + logoHeight) + (3 * (TextRenderer.getInstance().getFontHeight() + 3)) / 2) - 2, (Layout.screenWidth - (20 * Layout.screenWidth) / 100) + 4, 6);
                    graphics.setColor(0);
                    graphics.fillRect((10 * Layout.screenWidth) / 100 + 0, (Layout.centerY + logoHeight) + (3 * (TextRenderer.getInstance().getFontHeight() + 3)) / 2, (progressStage * barWidth) / 6, 3);
                } else
                {
                    graphics.setColor(0);
                    graphics.drawRect((10 * Layout.screenWidth) / 100 - 2, Layout.screenHeight - TextRenderer.getInstance().getFontHeight() - 2, (Layout.screenWidth - (20 * Layout.screenWidth) / 100) + 4, 6);
                    graphics.setColor(0);
                    graphics.fillRect((10 * Layout.screenWidth) / 100, Layout.screenHeight - TextRenderer.getInstance().getFontHeight(), (progressStage * barWidth) / 6, 3);
                }
                Layout.leftLabel = "";
                Layout.rightLabel = "";
                break;

            // Phone-entry screen. When a dialog code is set, the dialog text replaces the input
            // field. Code 700 is the confirmation and gets Yes and No labels; the other codes get
            // only Ok.
            case 90:
                drawBackground(graphics);
                if(dialogState != -1)
                {
                    drawBackground(graphics);
                    messageBox.paint(graphics);
                    if(dialogState == 700)
                    {
                        Layout.leftLabel = "Yes";
                        Layout.rightLabel = "No";
                    } else
                    {
                        Layout.leftLabel = "Ok";
                        Layout.rightLabel = "";
                    }
                } else
                {
                    graphics.setColor(Theme.colorBlack);
                    TextRenderer.getInstance().boldFont = true;
                    int labelWidth = TextRenderer.getInstance().stringWidth("To");
                    // The field starts 5 px after the "To" label and leaves a 5 px right margin.
                    TextRenderer.drawText(graphics, "To", 5, Theme.titleBarHeight + 5, Graphics.TOP | Graphics.LEFT, false);
                    phoneInput.setup(5 + labelWidth + 5, Theme.titleBarHeight + 5, (Layout.screenWidth - (5 + labelWidth + 5)) - 5, 3);
                    phoneInput.paint(graphics);
                    TextRenderer.getInstance().boldFont = true;
                    TextRenderer.drawText(graphics, "(Press * to clear)", 5, (Theme.titleBarHeight + 5 + phoneInput.boxHeight) + 5, Graphics.TOP | Graphics.LEFT, false);
                    // Send and Back are hidden while a send is running, so no soft-key label is
                    // offered during the transfer.
                    if(!sending)
                    {
                        Layout.leftLabel = "Send";
                        Layout.rightLabel = "Back";
                    } else
                    {
                        Layout.leftLabel = "";
                        Layout.rightLabel = "";
                    }
                }
                // While sending, the same 80%-wide bar as on the loading screen tracks
                // progressStage out of 6.
                if(sending)
                {
                    int progressWidth = Layout.screenWidth - (20 * Layout.screenWidth) / 100;
                    graphics.setColor(0);
                    graphics.drawRect((10 * Layout.screenWidth) / 100 - 2, Layout.screenHeight - TextRenderer.getInstance().getFontHeight() - 2, (Layout.screenWidth - (20 * Layout.screenWidth) / 100) + 4, 6);
                    graphics.setColor(0);
                    graphics.fillRect((10 * Layout.screenWidth) / 100, Layout.screenHeight - TextRenderer.getInstance().getFontHeight(), (progressStage * progressWidth) / 6, 3);
                }
                break;
            }
            return;
        }
        catch(Throwable throwable) { }
    }

    /**
     * Sets the static screen state. For code 10, it loads the logo and splash images and schedules
     * a task every 500 ms after a 1 s delay to drive the loading sequence.
     */
    private static void startScreen(int screen)
    {
        screenState = screen;
        if(screenState == 10){
            try{
                lastKeyTime = -1L;
                if(Theme.logoImage == null){
                    Theme.logoImage = Layout.loadImage("/drareto.png");
                }
            } catch (Throwable ke)
            {
                ke.printStackTrace();
            }
            splashStep = 0;
            Theme.splashImage = Layout.loadImage("/splash.png");
            (new Timer()).schedule(new TimerTask() {
                // Each tick does nothing while the midlet is paused or exiting.
                public final void run() {
                    if (CoreMidlet.isExitApp)
                        return;
                    if (!CoreMidlet.isPaused) {
                        // The first tick on the loading screen loads the tile background. If a
                        // splash image exists, the tick only switches to splash state 20 and
                        // leaves the rest to the next tick. Otherwise it cancels the timer, loads
                        // app data, builds the id table and steps the bar to 5 and then 6, about
                        // 500 ms apart, before showing the list.
                        if (screenState == 10) {
                            try {
                                Theme.tileImage = Layout.loadImage("/bg.png");
                                if (Theme.splashImage != null) {
                                    screenState = 20;
                                } else {
                                    cancel();
                                    AppState.getInstance().load();
                                    buildIndexTable();
                                    Thread.sleep(500L);
                                    progressStage = 5;
                                    CoreMidlet.midlet.sem.signal();
                                    splashStep = 1;
                                    Thread.sleep(500L);
                                    progressStage = 6;
                                    CoreMidlet.midlet.sem.signal();
                                    SmsCanvas.refreshInstance(instance);
                                    Thread.yield();
                                    splashStep = 0;
                                }
                                // The logo is released once the loading screen is done with it.
                                Theme.logoImage = null;
                            } catch (Throwable throwable) { }
                            CoreMidlet.midlet.sem.signal();
                            Thread.yield();
                        } else if (screenState == 20) {
                            splashStep = 0;
                            cancel();
                            for (; splashStep < 5; splashStep++) {
                                CoreMidlet.midlet.sem.signal();
                                if (splashStep == 2) {
                                    buildIndexTable();
                                    continue;
                                }
                                try {
                                    Thread.sleep(500L);
                                } catch (InterruptedException interruptedexception) {
                                    interruptedexception.printStackTrace();
                                }
                            }

                            splashStep = 0;
                            SmsCanvas.refreshInstance(instance);
                            Thread.yield();
                        }
                        System.gc();
                        Runtime.getRuntime().gc();
                    }
                }

                // Fills itemIds so that entry i holds i, starting from the default 0. For example,
                // 4 labels give {0, 1, 2, 3}. instance.labels must already be set.
                private void buildIndexTable() {
                    instance.itemIds = new int[instance.labels.length];
                    for (int i = 1; i < instance.itemIds.length; i++) {
                        instance.itemIds[i] = instance.itemIds[i - 1] + 1;
                    }
                }
            }, 1000L, 500L);
        }
    }

    /**
     * Accepts numbers of 10 to 13 characters. For example, "0123456789" passes, while a 9-digit
     * number fails and leads to dialog 500.
     */
    private static boolean isValidNumber(String number)
    {
        if(number != null && number.length() > 9 && number.length() < 14)
            return true;
        else
            return false;
    }

    /**
     * Resets the bar and runs this canvas's run method on a new thread, so the key handler returns
     * at once.
     */
    private void startSending()
    {
        try
        {
            progressStage = 0;
            (new Thread(this)).start();
        }
        catch(Exception exception) { }
    }

    /**
     * Handles keys after normalizing them through PlatformKeys. Presses within 150 ms of the end
     * of the previous handling are dropped, and keys are ignored during loading and splash (codes
     * below 30). The finally block runs even on the early returns, so every accepted key ends with
     * a signal, garbage collection and a new debounce time.
     */
    public final void keyPressed(int keyCode)
    {
        if(System.currentTimeMillis() - lastKeyTime < 150L)
            return;
        if(screenState < 30)
            return;
        int key = PlatformKeys.normalizeKey(keyCode);
        try
        {
            // While the options popup is open, only screen 50 takes keys: 5000 and 6000 move
            // within the popup, 2000 closes it, and 1000 or 3000 run the highlighted command.
            if(ListMenu.active)
                switch(screenState)
                {
                case 50:
                    switch(key)
                    {
                    case 5000:
                    case 6000:
                        optionsMenu.scrollTo(key);
                        break;

                    case 2000:
                        optionsMenu.hide();
                        break;

                    case 1000:
                    case 3000:
                        handleMenuCommand(optionsMenu.selectedIndex);
                        break;

                    default:
                        return;
                    }
                    break;

                default:
                    return;
                }
            else
            if(screenState == 90)
            {
                // With no dialog open, digits, star and codes 4000, 7000 and 8000 go to the number
                // field. 2000 returns to the message, and 1000 opens the confirmation (700) or the
                // invalid-number dialog (500).
                if(dialogState == -1)
                {
                    switch(key)
                    {
                    case KEY_NUM0:
                    case KEY_NUM1:
                    case KEY_NUM2:
                    case KEY_NUM3:
                    case KEY_NUM4:
                    case KEY_NUM5:
                    case KEY_NUM6:
                    case KEY_NUM7:
                    case KEY_NUM8:
                    case KEY_NUM9:
                    case KEY_STAR:
                    case 4000:
                    case 7000:
                    case 8000:
                        phoneInput.handleKey(key);
                        break;

                    case 2000:
                        setScreen(50);
                        break;

                    case 1000:
                        if(isValidNumber(phoneInput.getText()))
                            showDialog(700);
                        else
                            showDialog(500);
                        break;
                    }
                    return;
                }
                // Dialog keys. 500 and 800 return to a new, empty entry field. 600 returns to the
                // message. 700 starts the send on 1000 or returns to the message on 2000. 5000 and
                // 6000 scroll the dialog text.
                switch(dialogState)
                {
                case 500:
                case 800:
                    switch(key)
                    {
                    case 1000:
                        dialogState = -1;
                        setScreen(90);
                        break;

                    case 5000:
                    case 6000:
                        messageBox.handleKey(key);
                        break;

                    default:
                        return;
                    }
                    break;

                case 600:
                    switch(key)
                    {
                    case 1000:
                        dialogState = -1;
                        setScreen(50);
                        break;

                    case 5000:
                    case 6000:
                        messageBox.handleKey(key);
                        break;

                    default:
                        return;
                    }
                    break;

                case 700:
                    switch(key)
                    {
                    case 1000:
                        dialogState = -1;
                        startSending();
                        break;

                    case 2000:
                        dialogState = -1;
                        setScreen(50);
                        break;

                    case 5000:
                    case 6000:
                        messageBox.handleKey(key);
                        break;

                    default:
                        return;
                    }
                    break;

                default:
                    return;
                }
            } else
            {
keySwitch:
                switch(key)
                {
                // Code 7000 steps back: on the list to the previous page, on screen 50 to the
                // previous item's first message, and on screen 30 only by one message.
                case 7000:
                    switch(screenState)
                    {
                    case 40:
                        if(hasPrevPage())
                        {
                            pageStart -= BPMidlet.ITEM_PER_PAGE;
                            setScreen(40);
                        }
                        break;

                    case 50:
                        if(selectedIndex > 0)
                        {
                            pageIndex--;
                            selectItem(selectedIndex - 1);
                            setScreen(50);
                        }
                        break;

                    case 30:
                        if(selectedIndex > 0)
                        {
                            pageIndex--;
                            setScreen(30);
                        }
                        break;
                    }
                    break;

                // Code 8000 steps forward. On screen 30 it also moves the list highlight to the
                // next row and opens that row's item, or falls back to the list once no next item
                // remains.
                case 8000:
                    switch(screenState)
                    {
                    case 40:
                        if(hasNextPage())
                        {
                            pageStart += BPMidlet.ITEM_PER_PAGE;
                            setScreen(40);
                        }
                        break;

                    case 50:
                        if(hasNextItem())
                        {
                            pageIndex++;
                            selectItem(selectedIndex + 1);
                            setScreen(50);
                        }
                        break;

                    case 30:
                        if(hasNextItem())
                        {
                            pageIndex++;
                            listMenu.setSelectedIndex(listMenu.selectedIndex + 1, true);
                            selectItem(listMenu.items[listMenu.selectedIndex].id - 1);
                            setScreen(30);
                        } else
                        {
                            setScreen(40);
                        }
                        break;
                    }
                    break;

                case 5000:
                    switch(screenState)
                    {
                    case 40:
                    case 70:
                        listMenu.handleKey(key);
                        break;

                    case 30:
                    case 50:
                    case 60:
                    case 80:
                        messageBox.handleKey(key);
                        break;
                    }
                    break;

                case 6000:
                    switch(screenState)
                    {
                    case 40:
                    case 70:
                        listMenu.handleKey(key);
                        break;

                    case 30:
                    case 50:
                    case 60:
                    case 80:
                        messageBox.handleKey(key);
                        break;
                    }
                    break;

                // Code 2000 matches the right soft label: it exits from the list, returns to
                // offers from an offer, opens the options popup on a message, and goes home from
                // the other screens.
                case 2000:
                    switch(screenState)
                    {
                    case 40:
                        CoreMidlet.midlet.exitApp();
                        break;

                    case 80:
                        showOffers();
                        break keySwitch;

                    case 50:
                        // The popup order is fixed, and handleMenuCommand depends on it: 0 Next, 1
                        // Previous, 2 Home, 3 Exit. Next and Previous are marked when no item lies
                        // in that direction.
                        String options[] = {
                            " Next", " Previous", " Home", " Exit"
                        };
                        optionsMenu.setItems(Layout.screenWidth / 20, Layout.screenHeight / 20, options, 1);
                        if(!hasNextItem())
                            optionsMenu.markItem(0);
                        if(selectedIndex <= 0)
                            optionsMenu.markItem(1);
                        optionsMenu.show();
                        break keySwitch;

                    case 30:
                        resetPage();
                        break keySwitch;

                    case 70:
                        resetPage();
                        break;
                    }
                    break;

                case 1000:
                case 3000:
                    switch(screenState)
                    {
                    // Select on the list. Row 0 pages back when it is the "previous" entry. When
                    // more pages follow, the last row (or, in promo builds, the row just above the
                    // promo caption) pages forward, and the promo caption opens the offers. Any
                    // other row opens its item.
                    case 40:
                        int selected = listMenu.selectedIndex;
                        if(hasPrevPage() && selected == 0)
                        {
                            pageStart -= BPMidlet.ITEM_PER_PAGE;
                            setScreen(40);
                        } else
                        if(hasNextPage())
                        {
                            if(listMenu.selectedIndex != listMenu.items_size - 1 || BPMidlet.IS_PROMO)
                            {
                                if(!BPMidlet.IS_PROMO || listMenu.selectedIndex != listMenu.items_size - 2)
                                    if(listMenu.selectedIndex == listMenu.items_size - 1 && BPMidlet.IS_PROMO)
                                    {
                                        showOffers();
                                        break keySwitch;
                                    } else
                                    {
                                        // A row opens messages only when its id is not -1 and id-1
                                        // is below itemCapacity-2. With the default 22, ids 1 to
                                        // 20 open items 0 to 19, and any other row shows the
                                        // about/help page.
                                        if(listMenu.items[listMenu.selectedIndex].id - 1 < itemCapacity - 2 && listMenu.items[listMenu.selectedIndex].id != -1)
                                        {
                                            selectItem(listMenu.items[listMenu.selectedIndex].id - 1);
                                            setScreen(50);
                                        } else
                                        {
                                            setScreen(60);
                                        }
                                        break keySwitch;
                                    }
                                pageStart += BPMidlet.ITEM_PER_PAGE;
                                setScreen(40);
                            } else
                            {
                                pageStart += BPMidlet.ITEM_PER_PAGE;
                                setScreen(40);
                            }
                        } else
                        if(BPMidlet.IS_PROMO)
                        {
                            if(listMenu.selectedIndex != listMenu.items_size - 1)
                            {
                                if(listMenu.items[listMenu.selectedIndex].id - 1 < itemCapacity - 2 && listMenu.items[listMenu.selectedIndex].id != -1)
                                {
                                    selectItem(listMenu.items[listMenu.selectedIndex].id - 1);
                                    setScreen(50);
                                } else
                                {
                                    setScreen(60);
                                }
                            } else
                            {
                                showOffers();
                            }
                        } else
                        if(listMenu.items[listMenu.selectedIndex].id - 1 < itemCapacity - 2 && listMenu.items[listMenu.selectedIndex].id != -1)
                        {
                            selectItem(listMenu.items[listMenu.selectedIndex].id - 1);
                            setScreen(50);
                        } else
                        {
                            setScreen(60);
                        }
                        break;

                    case 60:
                        setScreen(40);
                        break;

                    case 70:
                        setScreen(80);
                        break;

                    // The offers remain in listMenu while the detail screen is shown, so the
                    // list's selected index still picks the offer to open.
                    case 80:
                        openLink(listMenu.selectedIndex);
                        break;

                    case 50:
                        // The text prepared for sending is always the first element of messages,
                        // whatever pageIndex shows. The converted text goes to Theme.smsText,
                        // which run later sends.
                        Theme.smsText = (String)messages.elementAt(0);
                        // shift every character except spaces and line breaks down by 0x600
                        StringBuffer stringbuffer = new StringBuffer();
                        for(int l = 0; l < Theme.smsText.length(); l++)
                            if(Theme.smsText.charAt(l) != ' ' && Theme.smsText.charAt(l) != '\n')
                                stringbuffer.append((char)(Theme.smsText.charAt(l) - 1536));
                            else
                                stringbuffer.append(Theme.smsText.charAt(l));

                        Theme.smsText = stringbuffer.toString();
                        setScreen(90);
                        break;
                    }
                    break;
                }
            }
        }
        catch(Throwable throwable)
        {
            throwable.printStackTrace();
        }
        finally
        {
            CoreMidlet.midlet.sem.signal();
            System.gc();
            Runtime.getRuntime().gc();
            lastKeyTime = System.currentTimeMillis();
        }
    }

    /**
     * Runs an options-popup command by its index. Marked entries are ignored and leave the popup
     * open. Other entries close it after running, and indexes outside 0 to 3 only close it.
     */
    private void handleMenuCommand(int index)
    {
        if(optionsMenu.isItemMarked(index))
            return;
        switch(index)
        {
        case 2:
            resetPage();
            break;

        default:
            break;

        case 0:
            if(hasNextItem())
            {
                pageIndex++;
                selectItem(selectedIndex + 1);
                setScreen(50);
            }
            break;

        case 1:
            if(selectedIndex > 0)
            {
                pageIndex--;
                selectItem(selectedIndex - 1);
                setScreen(50);
            }
            break;

        case 3:
            CoreMidlet.midlet.exitApp();
            break;
        }
        optionsMenu.hide();
    }

    /**
     * Opens a dialog on the phone-entry screen. It sets dialogState, resets messageBox under the
     * title header and fills it with a title line, a separator and the body chosen by the dialog
     * code. Codes without a body show only the title. run calls this from the send thread.
     */
    private void showDialog(int dialog)
    {
        dialogState = dialog;
        title = null;
        headerHeight = 0;
        if(Theme.titleImage == null)
            Theme.titleImage = Layout.loadImage("/apptitle.png");
        headerHeight = 0;
        if(Theme.titleImage != null)
            headerHeight += Theme.titleImage.getHeight() + 5;
        else
            headerHeight = Theme.titleBarHeight + 2;
        if(messageBox == null)
            messageBox = new MessageBox();
        else
            messageBox.clear();
        messageBox.setTop(headerHeight);
        String body = "";
        title = "\u0641\u066C\u0665\u0672\u0674";
        switch(dialog)
        {
        case 500:
            body = "\u0649\u066E\u0676\u0661\u066C\u0669\u0664 \u064D\u066F\u0662\u0669\u066C\u0665 \u064E\u0675\u066D\u0662\u0665\u0672";
            break;

        case 700:
            body = "\u0644\u066F \u0679\u066F\u0675 \u0677\u0661\u066E\u0674 \u0674\u066F \u0673\u0665\u066E\u0664 \u0674\u0668\u0665 \u0653\u064D\u0653\u063F";
            break;

        case 800:
            body = "\u064D\u0665\u0673\u0673\u0661\u0667\u0665 \u0663\u066F\u0675\u066C\u0664 \u066E\u066F\u0674 \u0662\u0665 \u0673\u0665\u066E\u0674\u062E";
            break;

        case 600:
            body = "\u0653\u064D\u0653 \u0668\u0661\u0673 \u0662\u0665\u0665\u066E \u0673\u0665\u066E\u0674\u062E";
            break;

        default:
            break;
        }
        // The title is shortened to one line with shortenText before the separator and the body
        // are added.
        if(title != null)
            messageBox.setContent(null, null, (new StringBuffer()).append(shortenText(title)).append(" \u063A\n\n").append(body).toString(), null, null);
    }

    /**
     * Goes back to the first page of the main list.
     */
    private void resetPage()
    {
        pageStart = 0;
        setScreen(40);
    }

    /**
     * Opens the offers list and resets the list page to the start.
     */
    private void showOffers()
    {
        pageStart = 0;
        setScreen(70);
    }

    private boolean hasPrevPage()
    {
        if(pageStart > 0)
            return true;
        else
            return false;
    }

    /**
     * Reports whether labels remain after the current page. For example, with 12 labels, 5 per
     * page and pageStart 10, 15 is not below 12, so the result is false.
     */
    private boolean hasNextPage()
    {
        if(pageStart + BPMidlet.ITEM_PER_PAGE < labels.length)
            return true;
        else
            return false;
    }

    /**
     * With itemCapacity 22, an item has a successor while selectedIndex is below 19, so the last
     * reachable item is 19, the same bound that select uses on the list.
     */
    private boolean hasNextItem()
    {
        if(selectedIndex < itemCapacity - 2 - 1)
            return true;
        else
            return false;
    }

    /**
     * Makes index the current item, starts at its first message and asks AppState to load messages
     * for its id from itemIds. buildIndexTable must have run first.
     */
    private void selectItem(int index)
    {
        selectedIndex = index;
        pageIndex = 0;
        if(selectedIndex == 0)
            AppState.getInstance().loadMessages(itemIds[selectedIndex], 1);
        else
            AppState.getInstance().loadMessages(itemIds[selectedIndex], 1);
    }

    /**
     * Rebuilds and shows the main list, then signals. The loading task calls this through
     * refreshInstance from the timer thread.
     */
    private void refreshList()
    {
        System.gc();
        Runtime.getRuntime().gc();
        setScreen(40);
        CoreMidlet.midlet.sem.signal();
    }

    public final void sizeChanged(int width, int height)
    {
        updateSize();
    }

    /**
     * Bars are at least 22 px high. The recorded screen size only grows: it is updated when the
     * canvas is taller than the stored height. Widths from 171 to 179 with a height under 208 are
     * treated as 208 high, so a 176x180 canvas records 176x208. The centre is then recomputed when
     * the width changed.
     */
    private void updateSize()
    {
        if(Theme.titleBarHeight <= 22)
        {
            Theme.softKeyBarHeight = 22;
            Theme.titleBarHeight = 22;
        }
        int height = getHeight();
        if(Layout.screenHeight < height)
        {
            Layout.screenWidth = getWidth();
            if(Layout.screenWidth > 170 && Layout.screenWidth < 180 && height < 208)
                Layout.screenHeight = 208;
            else
                Layout.screenHeight = height;
            if(Layout.centerX != Layout.screenWidth / 2)
            {
                Layout.centerX = Layout.screenWidth / 2;
                Layout.centerY = Layout.screenHeight / 2;
            }
        }
    }

    /**
     * Starts the loading sequence, puts this canvas on the display and flushes pending repaints.
     */
    public final void showGame()
    {
        startScreen(10);
        CoreMidlet.switchDisplay(instance);
        serviceRepaints();
        serviceRepaints();
    }

    private boolean isDummy()
    {
        return false;
    }

    /**
     * Opens the selected offer's link, built from linkPrefix and the offer's second column,
     * through platformRequest, then exits after 500 ms. launching stops setScreen from signalling
     * during this. On failure, the flag is cleared first so the return to the offers list signals
     * normally. Nothing happens if either string is null.
     */
    private void openLink(int index)
    {
        launching = true;
        try
        {
            String link;
            if((link = Theme.offers[index][1]) != null && Theme.linkPrefix != null)
            {
                CoreMidlet.midlet.platformRequest((new StringBuffer()).append(Theme.linkPrefix).append(link).toString());
                Thread.sleep(500L);
                CoreMidlet.midlet.exitApp();
            }
        }
        catch(Exception exception)
        {
            launching = false;
            showOffers();
        }
        launching = false;
    }

    public static void refreshInstance(SmsCanvas canvas)
    {
        canvas.refreshList();
    }

    /**
     * This is the send worker started by startSending. Each step raises progressStage and signals
     * a repaint so the progress bar advances: 1 before opening, 2 after opening, 3 once the message
     * is created, 4 once the text is set, and 6 after sending.
     */
    public final void run()
    {
        MessageConnection connection = null;
        try
        {
            sending = true;
            String address = (new StringBuffer()).append("sms://").append(phoneInput.getText().trim()).toString();
            progressStage = 1;
            CoreMidlet.midlet.sem.signal();
            connection = (MessageConnection)Connector.open(address);
            progressStage = 2;
            CoreMidlet.midlet.sem.signal();
            TextMessage textmessage = (TextMessage)connection.newMessage("text");
            progressStage = 3;
            CoreMidlet.midlet.sem.signal();
            textmessage.setPayloadText(Theme.smsText);
            progressStage = 4;
            CoreMidlet.midlet.sem.signal();
            connection.send(textmessage);
            progressStage = 6;
            CoreMidlet.midlet.sem.signal();
            Thread.sleep(100L);
            showDialog(600);
            sending = false;
        }
        catch(Exception exception)
        {
            sending = false;
            showDialog(800);
        }
        finally
        {
            try
            {
                if(connection != null)
                {
                    connection.close();
                    sending = false;
                }
                progressStage = 0;
            }
            catch(IOException ioexception) { }
        }
    }

    /**
     * Fills the screen with the panel colour on the main list and the background colour elsewhere.
     * It then draws the cached tiled background and either the title image or a plain bar titled
     * with the offer name on screen 80 or the app name otherwise.
     */
    private void drawBackground(Graphics graphics)
    {
        try
        {
            if(screenState == 40)
                graphics.setColor(Theme.colorPanel);
            else
                graphics.setColor(Theme.colorBackground);
            graphics.fillRect(0, 0, Layout.screenWidth, Layout.screenHeight);
            graphics.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
            // The tiles are drawn once into a full-screen image cached in Theme.backgroundImage,
            // and later paints reuse it. Columns start at multiples of the tile width up to and
            // including the screen width. For example, a 176 px screen with 40 px tiles gets
            // columns at 0, 40, 80, 120 and 160.
            if(Theme.backgroundImage == null && Theme.tileImage != null)
            {
                // tile the background image once into an off-screen buffer
                Theme.backgroundImage = Image.createImage(Layout.screenWidth, Layout.screenHeight);
                bufferGraphics = Theme.backgroundImage.getGraphics();
                int i = 0;
                do
                {
                    if(i > Layout.screenWidth)
                        break;
                    for(int j = 0; j <= Layout.screenHeight; j += Theme.tileImage.getHeight())
                        bufferGraphics.drawImage(Theme.tileImage, i, j, Graphics.TOP | Graphics.LEFT);

                    i += Theme.tileImage.getWidth();
                } while(true);
            }
            if(Theme.backgroundImage != null)
                graphics.drawImage(Theme.backgroundImage, 0, 0, 0);
            if(Theme.titleImage != null)
            {
                graphics.drawImage(Theme.titleImage, Layout.screenWidth / 2, 1, Graphics.TOP | Graphics.HCENTER);
            } else
            {
                graphics.setColor(Theme.colorBar);
                graphics.fillRect(0, 0, Layout.screenWidth, Theme.titleBarHeight);
                graphics.setColor(Theme.colorSurface);
                if(screenState == 80 && selectedLabel != null)
                    TextRenderer.drawText(graphics, selectedLabel, Layout.centerX, Theme.titleBarHeight / 2, Graphics.HCENTER | Graphics.VCENTER, true);
                else
                    TextRenderer.drawText(graphics, Theme.appName, Layout.centerX, Theme.titleBarHeight / 2, Graphics.HCENTER | Graphics.VCENTER, true);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Cuts text to fit in the screen width minus 15 px. Null, blank or already fitting text is
     * returned unchanged. Otherwise, characters are kept while the width of three fillChar plus
     * the characters so far stays within the limit, and the three fill characters are then
     * appended. On a 176 px screen the limit is 161 px.
     */
    public static String shortenText(String text)
    {
        if(text == null || text.trim().equals("") || TextRenderer.getInstance().textWidth(text, false) <= Layout.screenWidth - 15)
        {
            return text;
        } else
        {
            String filler = (new StringBuffer()).append("").append(fillChar).append(fillChar).append(fillChar).toString();
            int width = TextRenderer.getInstance().textWidth(filler, false);
            StringBuffer stringbuffer = new StringBuffer();
            for(int i = 0; i < text.length(); i++)
            {
                if((width += TextRenderer.getInstance().textWidth((new StringBuffer()).append("").append(text.charAt(i)).toString(), false)) > Layout.screenWidth - 15)
                {
                    stringbuffer.append(filler);
                    break;
                }
                stringbuffer.append(text.charAt(i));
            }

            return stringbuffer.toString();
        }
    }

    /**
     * The number field, recreated on each entry to screen 90. It is static and shared with
     * drawScreen and run.
     */
    private static MultiTapTextField phoneInput;
    private Graphics bufferGraphics;
    private ListMenu optionsMenu;
    /**
     * Index of the item whose messages are shown. It is used against itemIds and labels.
     */
    private int selectedIndex = 0;
    /**
     * Upper bound for item indexes. Indexes below itemCapacity-2 can be opened.
     */
    public int itemCapacity = 22;
    /**
     * Built by buildIndexTable, with one entry per label holding its index.
     */
    public int itemIds[];
    private String title = "";
    private BaseMenu listMenu;
    private MessageBox messageBox;
    /**
     * Height of the header area above lists and text, recomputed by setScreen and showDialog.
     */
    public static int headerHeight = 0;
    public String selectedLabel;
    /**
     * Time the last key handling finished, used for the 150 ms debounce. -1 until then.
     */
    private static long lastKeyTime = -1L;
    public static SmsCanvas instance;
    /**
     * Code of the current screen: 10 loading, 20 splash, 40 list, 50 message, 60 about/help, 70
     * offers, 80 offer detail, 90 phone entry.
     */
    public static int screenState = 0;
    public static int splashStep = 0;
    public String labels[];
    public Vector messages;
    /**
     * Index into messages of the message shown on screen 50. It is reset to 0 by selectItem.
     */
    private int pageIndex;
    /**
     * Index in labels of the first label on the current list page.
     */
    private int pageStart;
    /**
     * pageStart value the list was last built for. -1 forces a rebuild.
     */
    private int renderedPageStart;
    /**
     * Progress bar stage from 0 to 6, shared by the loading screen and the send thread.
     */
    public static int progressStage = 0;
    /**
     * Open dialog code on screen 90 (500, 600, 700 or 800), or -1 when the number field is shown.
     */
    private int dialogState;
    private boolean sending;
    /**
     * Character repeated three times as the truncation marker in shortenText.
     */
    public static char fillChar = '\u062E';
    public boolean launching;

}
