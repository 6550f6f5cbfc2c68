/*
 * Holds one match between a keyboard-controlled fighter and a randomly driven one. UpdateGame
 * moves both players and tests them for overlap, and Draw paints the scene and applies knockback
 * and damage from that test. The constructor loads content on a separate thread and only sets the
 * shared gameState to PLAYING when loading ends, so the framework neither updates nor draws the
 * game before then. Hit flags set during an update are read by Draw and by the next update. Draw
 * ends the match by setting GAMEOVER once either health value is zero or below.
 */
package kombat;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class KombatGame {

    private BufferedImage backgroundImg;
    private KombatPlayer1 player1;
    private KombatPlayer2 player2;
    private KombatPixelCollision pixelCollision;
    /**
     * Result of the last overlap test. While it is true, each Draw pushes the players 10 px apart.
     */
    private boolean collided;
    private int p1OldX;
    private int p2OldX;
    private int p1Health;
    private int p2Health;
    /**
     * Set when that player was attacking while overlapping. Each Draw that sees it takes 10 health
     * from the other player.
     */
    private boolean p1Kp;
    private boolean p2Kp;
    private KombatPlayAudio punch;

    public KombatGame() {
        // While loading, the framework loop does no updates and Draw paints nothing for this
        // state.
        KombatFramework.gameState = KombatFramework.GameState.GAME_CONTENT_LOADING;
        Thread threadForInitGame = new Thread() {

            @Override
            public void run() {
                //Sets variables and objects for the game.
                Initialize();
                //Load game files (images, sounds, ...)
                LoadContent();

                KombatFramework.gameState = KombatFramework.GameState.PLAYING;
            }
        };
        threadForInitGame.start();
    }

    //Set variables and objects for the game.
    private void Initialize() {
        
        player1 = new KombatPlayer1();

        player2 = new KombatPlayer2();

        pixelCollision = new KombatPixelCollision();
        collided = false;
        p2Kp = false;
        p1Kp = false;

        // health bars init
        p2Health = 100;
        p1Health = 100;

        // punch sound
        punch = new KombatPlayAudio();
    }

    //Load game files (images, sounds, ...)
    private void LoadContent() {
        backgroundImg = (BufferedImage) new KombatImages().GetImage("/kombat/resources/images/bg.jpg");
        // Play only opens the clip. UpdateGame later starts it and rewinds it.
        punch.Play("/kombat/resources/sounds/punch.wav");
    }

    public void RestartGame() {
        
    }

    //Update game logic.
    public void UpdateGame(long gameTime, Point mousePosition) {

        // A hit from the previous update starts the punch sound and pauses this thread for 300 ms,
        // which holds the game loop that long. Otherwise the clip is stopped and rewound, so the
        // next hit plays from its start.
        if (p1Kp || p2Kp) {
            punch.setClip(true);
            try {
                Thread.sleep(300);
            } catch (InterruptedException ex) {
            }
        } else {
            punch.setClip(false);
        }

        // reset what ever need to be reset here
        p1OldX = player1.x;
        p2OldX = player2.x;
        
        //Player's Updates
        player1.Update();

        player2.Update();

        // Player 2 is drawn 50 px to the left while attacking, so the test uses that same shifted
        // x.
        if (player2.kp) {
            collided = pixelCollision.getResult(player1.x, player1.y, player1.currentImg,
                    player2.x - 50, player2.y, player2.currentImg);
        } else {
            collided = pixelCollision.getResult(player1.x, player1.y, player1.currentImg,
                    player2.x, player2.y, player2.currentImg);
        }

        // A hit counts only when that player is attacking and the overlap test passed. If both
        // attack, both flags are set.
        p1Kp = player1.kp && collided;
        p2Kp = player2.kp && collided;

        // player 2 may only attack when close enough to player 1
        if (player2.x - player1.x <= 152) {
            player2.allowed = true;
        } else {
            player2.allowed = false;
        }
        
    }

    //Draw the game to the screen.
    public void Draw(Graphics2D g2d, Point mousePosition) {
        //Sets Bg Image and draws it on the screen
        g2d.drawImage(backgroundImg, 0, 0, KombatFramework.frameWidth, KombatFramework.frameHeight, null);

        // colliding with players
        if (collided) {
            player1.x = player1.x - 10;
            player2.x = player2.x + 10;
        }

        // game Over if one is died
        if (p1Health <= 0 || p2Health <= 0) {
            KombatFramework.gameState = KombatFramework.GameState.GAMEOVER;
        }

        player1.Draw(g2d);
        player2.Draw(g2d);

        // draw life bars
        g2d.setColor(Color.WHITE);
        g2d.setFont(new Font(null, Font.BOLD, 15));
        g2d.drawString("Player 1: " + p1Health + "%", 40, 40);
        g2d.drawString("Player 2: " + p2Health + "%", 660, 40);

        // draw restart button instructions
        g2d.setFont(new Font(null, Font.BOLD, 20));
        g2d.drawString("Press Esc to Restart.", 300, 160);

        // if we kicked or punched we get jumped back !
        if (p1Kp) {
            p2Health -= 10;
            player1.x = player1.x - 30;
            player2.x = player2.x + 30;
        }

        if (p2Kp) {
            p1Health -= 10;
            player1.x = player1.x - 30;
            player2.x = player2.x + 30;
        }
    }

    public void GameOver(Graphics2D g2d) {
        String gameText = "";

        // show if has 0 heath
        if (p1Health <= 0) {
            // Health is held at 0 for display. Forcing kp on both players makes player 2's Draw
            // use its 50 px attack offset.
            p1Health = 0;
            player1.y = 340;
            player1.currentImg = (BufferedImage) new KombatImages().GetImage("/kombat/resources/images/o10.png");
            player1.kp = true;
            player2.kp = true;
            gameText = "Player Two Won!";
        }
        if (p2Health <= 0) {
            p2Health = 0;
            player2.y = 340;
            player2.currentImg = (BufferedImage) new KombatImages().GetImage("/kombat/resources/images/t10.png");
            player1.kp = true;
            player2.kp = true;
            gameText = "Player One Won!";
        }
        // When both are down, this text replaces the single-winner text.
        if (p1Health <= 0 && p2Health <= 0) {
            gameText = "Both are Winners";
        }

        g2d.setColor(Color.WHITE);
        g2d.setFont(new Font(null, Font.BOLD, 40));
        
        g2d.drawString(gameText, 240, 100);
    }
}
