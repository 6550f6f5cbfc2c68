/*
 * Keyboard-driven fighter. Each Update reads key states from KombatCanvas, moves 7 px per held
 * arrow, steps a walk-cycle frame, picks an attack or walk image and keeps x within 0 to 700. kp
 * marks an attacking frame; while it is set the arrows are ignored. KombatGame reads kp, the
 * position and currentImg to test for hits.
 */
package kombat;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

public class KombatPlayer1 {

    public int x, y;
    private BufferedImage[] player1Img;
    public BufferedImage currentImg;
    private KombatImages images;
    private int step;
    private int speed;
    public boolean kp;

    public KombatPlayer1() {
        Initialize();
        LoadContent();
    }

    private void Initialize() {
        ResetPlayer();
    }

    private void LoadContent() {
        speed = 7;
        kp = false;
        step = 0;
        images = new KombatImages();
        // Eleven frames, o0 to o10: indices 0 to 7 form the walk cycle, 8 is shown for Z and 9 for
        // X.
        player1Img = new BufferedImage[11];
        for (int i = 0; i < player1Img.length; i++) {
            player1Img[i] = (BufferedImage) images.GetImage("/kombat/resources/images/o" + i + ".png");
        }
    }

    public void ResetPlayer() {
        x = 100;
        y = 220;
    }

    public void Update() {
        // kp still holds the previous Update's value, so the frame right after an attack key is
        // released cannot move yet.
        if (KombatCanvas.keyboardKeyState(KeyEvent.VK_LEFT) && !kp) {
            x -= speed;
            //frames of moving
            moveLeft();   
        }
        if (KombatCanvas.keyboardKeyState(KeyEvent.VK_RIGHT) && !kp) {
            x += speed;
            //frames of moving
            moveRight();                     
        } 

        // Z wins over X when both are held.
        if (KombatCanvas.keyboardKeyState(KeyEvent.VK_Z)) {
            currentImg = player1Img[8];
            kp = true;
        } else if (KombatCanvas.keyboardKeyState(KeyEvent.VK_X)) {
            currentImg = player1Img[9];
            kp = true;
        } else {
            currentImg = player1Img[step];
            kp = false;
        }

        // Clamp example: x = 3 moving left by 7 gives -4, which is set back to 0.
        if (x <= 0) {
            x = 0;
        }
        if (x >= 700) {
            x = 700;
        }

    }

    /**
     * Steps 0→1→…→7→0. moveRight runs the same cycle backwards, so walking right plays the frames
     * in reverse order.
     */
    public void moveLeft() {
        switch (step) {
            case 0:
                step = 1;
                break;
            case 1:
                step = 2;
                break;
            case 2:
                step = 3;
                break;
            case 3:
                step = 4;
                break;
            case 4:
                step = 5;
                break;
            case 5:
                step = 6;
                break;
            case 6:
                step = 7;
                break;
            case 7:
                step = 0;
                break;
        }
    }
    
    public void moveRight() {
        switch (step) {
            case 0:
                step = 7;
                break;
            case 1:
                step = 0;
                break;
            case 2:
                step = 1;
                break;
            case 3:
                step = 2;
                break;
            case 4:
                step = 3;
                break;
            case 5:
                step = 4;
                break;
            case 6:
                step = 5;
                break;
            case 7:
                step = 6;
                break;
        }
    }

    public void Draw(Graphics2D g2d) {
        g2d.drawImage(currentImg, x, y, null);
    }
}
