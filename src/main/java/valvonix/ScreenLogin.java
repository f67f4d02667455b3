/*
 * Shows the login screen: five SlotBackdrop instances sized from the screen are updated each
 * frame and drawn over a background scaled to cover the whole screen. Drawing also counts down
 * AppListener's countdown and hands off to DataCenter when it reaches zero. Command 2002 exits the
 * app; every other command is ignored.
 */
package valvonix;

import java.util.Vector;

/**
 * Login screen: a scaled full-screen background with its screen elements.
 */
public class ScreenLogin extends MainScreen {
    private SlotBackdrop[] backdrops = new SlotBackdrop[5];

    public ScreenLogin() {
        for(int i = 0; i < this.backdrops.length; ++i) {
            // Each backdrop receives its index and the backdrop count, along with the screen width and
            // height.
            this.backdrops[i] = new SlotBackdrop(2, 1, 0, 1, i, this.backdrops.length, DataCenter.gI().widthScreen, DataCenter.gI().heightScreen);
        }
        // A stored value above 1 in config byte 18 is lowered to 1.
        if(mConfig.gI().readByte(18) > 1)
            mConfig.gI().writeByte(18,1);
    }

    public void onCreate() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void update(){
       try {
           // An exception from one backdrop skips the remaining backdrops for that frame and is
           // logged.
           for (int i = 0; i < backdrops.length; i++) {
                   backdrops[i].update();
           }
       } catch (Exception e) {
           Utlis.println(e);
       }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void paint(Graphics g){
        try {
            // The countdown drops by one per drawn frame. On the frame it hits zero,
            // onCountdownEnd runs and nothing is drawn.
            if(AppListener.gI().countdown > 0) {
                --AppListener.gI().countdown;
                if(AppListener.gI().countdown == 0){
                    DataCenter.gI().onCountdownEnd();
                    return;
                }
            }
            mImage background = AppListener.defaultBackground;
            int sw = Graphics.screenWidth();
            int sh = Graphics.screenHeight();
            // Taking the larger ratio makes the image cover the screen. With an 800 by 480 screen
            // and a 400 by 400 image the scale is 2, giving 800 by 800, which overflows
            // vertically.
            float scale = Math.max((float)sw / (float)background.width, (float)sh / (float)background.height);
            int x = DataCenter.gI().widthScreen / 2;
            int y = DataCenter.gI().heightScreen / 2;
            g.drawRegion(background, 0, 0, background.width, background.height, 0, x, y, Math.round(background.width * scale), Math.round(background.height * scale), 3);

            // When this instance is a CheckVersionScreen, only the background is drawn.
            if(!(this instanceof CheckVersionScreen)) {
                for (int i = 0; i < backdrops.length; i++) {
                    backdrops[i].draw(g);
                }
            }

        } catch (Exception e) {
            Utlis.println(e);
        }
    }


    @Override
    public Vector getHotspots() {
        return new Vector();
    }

    @Override
    public void onCommand(int type, Object data) {
    }

    @Override
    public void onTouch(LangLa_Hotspot hotspot, int x, int y){
        // Only command 2002 is handled.
        if (hotspot.id == 2002) {
            AppListener.exit();
            return;
        }
    }

    @Override
    public void onAction(int type, Object data, LangLa_Widget source){
    }

    /**
     * Method chạy khi gọi hàm pause
     */
    @Override
    public void onPause() {

    }

}
