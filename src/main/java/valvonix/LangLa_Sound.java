/*
 * The click played by buttons, loaded once from the resources.
 */
package valvonix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class LangLa_Sound {
    /**
     * Created on first getInstance and shared afterwards.
     */
    private static LangLa_Sound instance;
    private Sound click;

    public static LangLa_Sound getInstance() {
        if (instance == null) instance = new LangLa_Sound();
        return instance;
    }

    public void playClick() {
        // Without an audio backend the click is silently skipped.
        if (Gdx.audio == null) return;
        // The sound loads on the first click rather than in getInstance, and the same Sound is
        // replayed after that.
        if (click == null) click = Gdx.audio.newSound(Gdx.files.internal("resource/click.wav"));
        click.play();
    }
}
