/*
 * Sets up the game once, on the first startApp call. It loads data and the image resource, builds
 * the canvas and the worker thread, and joins both to one shared GameCanvasMain before starting
 * the thread. showScreen changes the visible screen and also rebinds the purchase flow and makes a
 * new TrialScreen for it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import game.billing.sdk.purchase.PurchaseFlow;

public class GameMidlet extends MIDlet {
    private static GameMidlet instance;
    private GameScreen gameCanvas;
    private GameCanvasMain gameState;
    private GameThread gameThread;
    private static boolean firstStart = true;
    public static boolean paused = false;
    public static PurchaseFlow world;
    public static TrialScreen screenManager;

    public GameMidlet() {
        // quit and showScreen are static and reach the MIDlet through instance, so they work only
        // after this constructor has run.
        instance = this;
        world = new PurchaseFlow();
    }

    @Override
    public void startApp() {
        if (firstStart) {
            gameState = new GameCanvasMain();
            gameState.loadData();
            GameScreen.loadImageList("data://res.dat");
            gameCanvas = new GameScreen(this);
            gameThread = new GameThread();
            // The thread and the canvas must share this state object before the thread starts,
            // because run reads state on its first pass.
            gameState.sceneLoader = gameCanvas;
            gameState.midlet = this;
            gameThread.state = gameState;
            gameCanvas.state = gameState;
            gameCanvas.setScreen(5);
            firstStart = false;
            gameThread.start();
            showScreen(gameCanvas);
        }
        if (paused) {
            showScreen(gameCanvas);
            paused = false;
        }
    }

    @Override
    public void pauseApp() {
        paused = true;
    }

    @Override
    public void destroyApp(boolean callback) {
    }

    public static void quit() {
        instance.notifyDestroyed();
    }

    public static void showScreen(Displayable screen) {
        Display.getDisplay(instance).setCurrent(screen);
        try {
            // A failure to bind the purchase flow is printed and ignored, so the screen change
            // still holds and a TrialScreen is still built.
            world.bindScreen(instance, screen, null);
        } catch (RuntimeException e) {
            RuntimeException error = e;
            error.printStackTrace();
        }
        screenManager = new TrialScreen(instance, world, Display.getDisplay(instance), screen);
    }
}
