/*
 * The application: sets up drawing, fonts, the login background and input, then each frame ticks,
 * runs the reload countdown, updates the current screen and its dialogs, and paints the screen,
 * its dialogs, the guide arrow, toasts and the busy overlay.
 */
package valvonix;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ScreenUtils;

public class AppListener implements ApplicationListener {
    private static AppListener instance;
    public static mImage defaultBackground;
    public int countdown, exitCountdown, restartDelay, offsetX, insetLeft;
    public com.badlogic.gdx.Graphics canvas;
    private Graphics g;

    public static AppListener gI() {
        if (instance == null) instance = new AppListener();
        return instance;
    }

    public static void exit() {
        Gdx.app.exit();
    }

    @Override
    public void create() {
        DataCenter center = DataCenter.gI();
        canvas = Gdx.graphics;
        SpriteBatch batch = new SpriteBatch();
        OrthographicCamera camera = new OrthographicCamera();
        camera.setToOrtho(true, center.widthScreen, center.heightScreen);
        batch.setProjectionMatrix(camera.combined);
        g = new Graphics(batch);
        UiManager.get().graphics = g;
        defaultBackground = Binary.createImage(Utlis.internal("login-background.png").readBytes());
        center.currentScreen = new ScreenLogin();
        countdown = 60;
        Gdx.input.setInputProcessor(UiManager.get());
    }

    @Override
    public void render() {
        DataCenter center = DataCenter.gI();
        center.tick++;
        center.guideArrow.visible = false;
        if (restartDelay > 0 && --restartDelay == 0 && CheckVersionScreen.reload) reload();
        MainScreen screen = center.currentScreen;
        screen.update();
        screen.updateDialogs();
        ScreenUtils.clear(0, 0, 0, 1);
        g.getSpriteBatch().begin();
        g.translateX = g.translateY = 0;
        screen.paint(g);
        screen.paintOverlays(g);
        g.getSpriteBatch().end();
    }

    /** Shows the version screen, drops the session and logs in again straight into the same character. */
    private void reload() {
        CheckVersionScreen.reload = false;
        CheckVersionScreen.charSelectOpened = false;
        DataCenter center = DataCenter.gI();
        center.currentScreen = new CheckVersionScreen();
        Session.gI().handler.closeQuietly();
        center.reloadPending = true;
        DataCenter.autoSelectStage = 1;
        countdown = 60;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        Session.gI().handler.closeQuietly();
    }
}
