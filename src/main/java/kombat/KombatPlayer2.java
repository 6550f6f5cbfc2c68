/*
 * Computer-driven fighter. Each Update draws one random number from 1 to 900 that decides both its
 * move and its attack, moves 5 px, steps a walk frame and keeps x within 0 to 700. It attacks only
 * while KombatGame has set allowed, and kp marks an attacking frame. While attacking, Draw shifts
 * the image 50 px left, the same shift KombatGame uses in its overlap test.
 */
package kombat;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Random;

public class KombatPlayer2 {

    public int x, y;
    private BufferedImage[] player2Img;
    public BufferedImage currentImg;
    private KombatImages images;
    private int step;
    private int speed;
    public boolean kp;
    /**
     * Set by KombatGame on every update from the distance to player 1.
     */
    public boolean allowed;
    private Random rand;
    private int randomNum;

    public KombatPlayer2() {
        Initialize();
        LoadContent();
    }

    private void Initialize() {
        ResetPlayer();
    }

    private void LoadContent() {
        rand = new Random();
        speed = 5;
        allowed = false;
        kp = false;
        step = 0;
        images = new KombatImages();
        
        player2Img = new BufferedImage[11];
        for (int i = 0; i < player2Img.length; i++) {
            player2Img[i] = (BufferedImage) images.GetImage("/kombat/resources/images/t" + i + ".png");
        }
    }

    public void ResetPlayer() {
        x = 600;
        y = 220;
    }

    public void Update() {
           
        boolean punch, kick;

        //Player Moves
        randomNum = rand.nextInt(900) + 1;
        if (randomNum > 50 && !kp) {
            x -= speed;
            moveLeft();
        }

        if (randomNum < 50 && !kp) {
            x += speed;
            moveRight();
        }

        // A punch comes from 201 to 249 (49 values) and a kick from 601 to 799 (199 values), about
        // 5% and 22% of updates while allowed. Both ranges are above 50, so the left move has
        // already happened unless kp was set by the previous update.
        punch = (randomNum > 200) && (randomNum < 250) && allowed;
        kick = (randomNum > 600) && (randomNum < 800) && allowed;

        if (punch) {
            currentImg = player2Img[8];
            kp = true;
        } else if (kick) {
            currentImg = player2Img[9];
            kp = true;
        } else {
            currentImg = player2Img[step];
            kp = false;
        }

        if (x <= 0) {
            x = 0;
        }
        if (x >= 700) {
            x = 700;
        }
    }

    /**
     * Steps 0→1→…→7→0, the reverse of moveLeft. KombatPlayer1 uses this same order for its left
     * walk.
     */
    public void moveRight() {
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

    public void moveLeft() {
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
        // Attack frames are drawn 50 px left, matching the shifted x in KombatGame's overlap test.
        if (kp) {
            g2d.drawImage(currentImg, x - 50, y, null);
        } else {
            g2d.drawImage(currentImg, x, y, null);
        }
    }
}
