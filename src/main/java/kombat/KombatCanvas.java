package kombat;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JPanel;

////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////// K O M B A T    C A N V A S /////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////////////////
public abstract class KombatCanvas extends JPanel implements KeyListener {

    // the keys that are held down now
    private static final Set<Integer> keyboardState = ConcurrentHashMap.newKeySet();

    /**
     * One listener serves both keys and clicks, so subclasses only fill in the abstract hooks.
     */
    public KombatCanvas() {
        //THE PANEL TAKES THE KEYS AS SOON AS THE WINDOW SHOWS IT
        setFocusable(true);
        // The key set is static, so every canvas writes to and reads the same key state.
        addKeyListener(this);
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                KombatCanvas.this.mouseClicked(e);
            }
        });
    }

    // Draw the game, each time the panel paints
    public abstract void Draw(Graphics2D g2d);

    @Override
    public void paintComponent(Graphics g) {
        // Paints the background first, so the last frame does not stay under the new drawing.
        super.paintComponent(g);
        Draw((Graphics2D) g);
    }

    // is the key down now?
    public static boolean keyboardKeyState(int key) {
        return keyboardState.contains(key);
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // A held key sends repeated presses, but the set keeps one entry per key code.
        keyboardState.add(e.getKeyCode());
    }

    @Override
    public void keyReleased(KeyEvent e) {
        keyboardState.remove(e.getKeyCode());
        keyReleasedFramework(e);
    }

    /**
     * Typed characters are ignored; only key codes from press and release count.
     */
    @Override
    public void keyTyped(KeyEvent e) {}

    // called on every key release, after the key's state is cleared
    public abstract void keyReleasedFramework(KeyEvent e);

    public abstract void mouseClicked(MouseEvent e);
}
