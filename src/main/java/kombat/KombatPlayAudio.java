/*
 * Wraps one sound clip. Play loads and opens the clip from the classpath without starting it, and
 * setClip starts it or stops and rewinds it.
 */
package kombat;

import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.swing.JOptionPane;

public class KombatPlayAudio {
    private Clip clip;
    
    public void Play(String filename){
        try {
            URL audioFile = this.getClass().getResource(filename);
            AudioInputStream audio = AudioSystem.getAudioInputStream(audioFile);
            clip = AudioSystem.getClip();
            clip.open(audio);
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Problem Loading Audio!", "Game Error!", JOptionPane.ERROR_MESSAGE);
        }

    }    
    
    /**
     * Needs a successful Play first, otherwise clip is null. Stopping also rewinds to frame 0, so
     * the next start plays from the beginning.
     */
    public void setClip(boolean start){
        if(start)
            clip.start();
        else{
            clip.stop();
            clip.setFramePosition(0);
        }
    }
}
