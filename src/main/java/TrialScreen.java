/*
 * Shows a localized trial form and routes its commands. The constructor sets the shared static
 * texts from the device locale and builds the Buy, Try and Back commands. showTrialForm then
 * builds the form for the remaining trial count. Buy starts the purchase flow, Try returns to the
 * screen given at construction, and Back ends the MIDlet. Each screen change holds the calling
 * thread for one second.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import game.billing.sdk.purchase.PurchaseFlow;

/**
 * Trial countdown and purchase screen.
 */
public final class TrialScreen implements javax.microedition.lcdui.CommandListener {
    
    /**
     * These texts are static, so every constructor call rewrites them for all instances; these
     * values are just the defaults before the first one.
     */
    private static String trialTitle = "Trial Version";
    private static String trialMessage = "Thank you for playing this Northwind Mobile game.\nYou can enjoy";
    private static String trialSuffix = " free trial now";
    private static String trialEndMessage = "Trial Version is finished\nIf you want to have a full version game,please press buy to continue";
    private static String buyLabel = "Buy";
    private static String tryLabel = "Try";
    private static String backLabel = "Back";
    private String locale = "en";
    
    private PurchaseFlow purchaseFlow = null;
    private Display display;
    private Form form;
    private Command buyCommand;
    private Command tryCommand;
    private Command backCommand;
    private GameMidlet midlet;
    private javax.microedition.lcdui.Displayable previousScreen;
    
    public TrialScreen(GameMidlet midlet, PurchaseFlow purchaseFlow, 
                       Display display, javax.microedition.lcdui.Displayable previousScreen) {
        this.display = display;
        this.purchaseFlow = purchaseFlow;
        this.midlet = midlet;
        
        // A null or missing locale makes toLowerCase throw, and the catch falls back to "en"; any
        // locale containing "zh" selects the Chinese texts.
        locale = System.getProperty("microedition.locale");
        try {
            locale = locale.toLowerCase();
            if (locale.indexOf("zh") >= 0) {
                locale = "zh";
            } else {
                locale = "en";
            }
        } catch (Exception ex) {
            locale = "en";
        }
        
        if (locale.equals("zh")) {
            trialTitle = "試用版";
            trialMessage = "希望您喜歡這個由Northwind帶給您的手機遊戲。\n ";
            trialSuffix = "你可以作有限度試玩。";
            trialEndMessage = "試玩完畢\n如想享受完整版本請按購買繼續";
            buyLabel = "購買";
            tryLabel = "試玩";
            backLabel = "離開";
        } else {
            trialTitle = "Trial Version";
            trialMessage = "Thank you for playing this Northwind Mobile game.\nYou can enjoy";
            trialSuffix = " free trial now";
            trialEndMessage = "Trial Version is finished\nIf you want to have a full version game,please press buy to continue";
            buyLabel = "Buy";
            tryLabel = "Try";
            backLabel = "Back";
        }
        
        // Buy is the OK command with priority 1, ahead of Try and Back, which share ITEM priority
        // 2.
        buyCommand = new Command(buyLabel, Command.OK, 1);
        tryCommand = new Command(tryLabel, Command.ITEM, 2);
        backCommand = new Command(backLabel, Command.ITEM, 2);
        this.previousScreen = previousScreen;
    }
    
    /**
     * Display trial countdown form.
     */
    public final void showTrialForm(int trialLeft) {
        form = null;
        form = new Form(trialTitle);
        
        String displayMessage = null;
        // With trials left, the message is the intro text followed by the suffix; at zero or
        // below, only the end message is shown.
        if (trialLeft > 0) {
            displayMessage = (new StringBuffer()).append(trialMessage).append(trialSuffix).toString();
        } else {
            displayMessage = trialEndMessage;
        }
        
        form.append(displayMessage);
        form.addCommand(buyCommand);
        
        // Buy is always offered; Try appears only while trials remain, and Back only once they are
        // used up.
        if (trialLeft > 0) {
            form.addCommand(tryCommand);
        } else {
            form.addCommand(backCommand);
        }
        
        form.setCommandListener(this);
        showScreen(form);
    }
    
    /**
     * Commands are matched by identity against this object's own Command instances, so commands
     * from other screens do nothing.
     */
    public final void commandAction(Command cmd, javax.microedition.lcdui.Displayable d) {
        if (cmd == buyCommand) {
            purchaseFlow.startPurchase();
        } else if (cmd == tryCommand) {
            showScreen(previousScreen);
        } else if (cmd == backCommand) {
            // Ends the MIDlet directly, without first calling destroyApp.
            midlet.notifyDestroyed();
        }
    }
    
    private void showScreen(javax.microedition.lcdui.Displayable nextScreen) {
        // Sleeps one second after switching screens on whichever thread called this, including the
        // command-listener thread from commandAction.
        display.setCurrent(nextScreen);
        try {
            Thread.sleep(1000L);
        } catch (Exception exception) {
        }
    }
}
