/*
 * Runs the game on its own thread as a state machine driven by the static gameState, which the
 * loop, key handling and KombatGame all read and write. The loop first waits for the window to
 * have a size, then loads the menu content, then shows the main menu, and calls repaint after
 * every pass so Draw can paint whatever the current state shows. A released key other than Esc in
 * the menu builds a KombatGame, which switches to loading and then to playing by itself, and Esc
 * goes back to the menu. frameWidth and frameHeight are read once, when the window first has a
 * size.
 */
package kombat;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

////////////////////////////////////////////////////////////////////////////////////////////////
/////////////////////////////// K O M B A T    F R A M E W O R K ///////////////////////////////
//////////////////////////////////////////////////////////////////////////////////////////////
public class KombatFramework extends KombatCanvas {

    public static int frameWidth;
    public static int frameHeight;
    /**
     * Conversion factors: 1,000,000,000 ns per second and 1,000,000 ns per millisecond.
     */
    public static final long secInNanosec = 1000000000L;
    public static final long milisecInNanosec = 1000000L;
    private final int GAME_FPS = 60;
    /**
     * Target cycle length: 1,000,000,000 / 60 = 16,666,666 ns, by integer division.
     */
    private final long GAME_UPDATE_PERIOD = secInNanosec / GAME_FPS;
    public static enum GameState {STARTING, VISUALIZING, GAME_CONTENT_LOADING, MAIN_MENU, OPTIONS, PLAYING, GAMEOVER, DESTROYED};
    public static GameState gameState;
    /**
     * Nanoseconds spent in PLAYING, added up each cycle; newGame sets it back to 0.
     */
    private long gameTime;
    /**
     * Timestamp of the last PLAYING update. newGame sets it before play starts, so the first delta
     * is measured from the new game and not from 0.
     */
    private long lastTime;
    private KombatGame game;
    private BufferedImage menuImage;

    public KombatFramework() {
        // Starting in VISUALIZING makes the loop wait for the component to be laid out before it
        // reads the size.
        gameState = GameState.VISUALIZING;

        // starts the game loop
        Thread gameThread = new Thread() {

            @Override
            public void run(){
                try {
                    GameLoop();
                } catch (InterruptedException ex) {} 
            }
        };
        gameThread.start();
    }

    //INITIALIZE METHOD
    private void Initialize() {}

    private void LoadContent() {
        // Load all files. such as images and audio clips
        menuImage = (BufferedImage) new KombatImages().GetImage("/kombat/resources/images/menu.jpg");
    }

    private void GameLoop() throws InterruptedException {
        long beginTime;  //the time when the cycle begun
        long timeTaken;  //the time it took for the cycle to execute
        long timeLeft;   //the time left until the next cycle
        long visualizingTime = 0;
        long lastVisualizingTime = System.nanoTime();
        while (true) {
            beginTime = System.nanoTime();
            // Only PLAYING, STARTING and VISUALIZING do work here. In the menu, loading and game
            // over states the loop only repaints and sleeps, so a finished game is frozen.
            switch (gameState) {
                case PLAYING:
                    gameTime += System.nanoTime() - lastTime;
                    game.UpdateGame(gameTime, mousePosition());
                    lastTime = System.nanoTime();
                    break;
                case STARTING:
                    Initialize();
                    LoadContent();
                    gameState = GameState.MAIN_MENU;
                    break;
                case VISUALIZING:
                    //This IF statement stops the loop from always running until we are able to get the width and height of the game window
                    if (getWidth() > 1 && visualizingTime > secInNanosec) {
                        frameWidth = getWidth();
                        frameHeight = getHeight();
                        gameState = GameState.STARTING;
                    } else {
                        // Adds the time since the previous VISUALIZING pass. At about 50 ms per
                        // pass, roughly 20 passes go by before the one-second threshold.
                        visualizingTime += System.nanoTime() - lastVisualizingTime;
                        lastVisualizingTime = System.nanoTime();
                    }
                    break;
            }

            repaint();
            timeTaken = System.nanoTime() - beginTime;
            // The period is 16,666,666 ns, so the computed wait is at most 16 ms. The floor below
            // therefore sets each sleep to 50 ms.
            timeLeft = (GAME_UPDATE_PERIOD - timeTaken) / milisecInNanosec;
            if (timeLeft < 50) {
                timeLeft = 50; //set a minimum
            }
            try {
                Thread.sleep(timeLeft);
            } catch (InterruptedException ex) {
            }
        }
    }

    @Override
    public void Draw(Graphics2D g2d) {
        // GAMEOVER paints the game as it stands and then the result text on top. The loading and
        // other states paint nothing here.
        switch (gameState) {
            case PLAYING:
                game.Draw(g2d, mousePosition());
                break;
            case GAMEOVER:
                game.Draw(g2d, mousePosition());
                game.GameOver(g2d);
                break;
            case MAIN_MENU:
                g2d.drawImage(menuImage, 0, 0, frameWidth, frameHeight, null);
                g2d.setColor(Color.WHITE);
                g2d.setFont(new Font(null, Font.BOLD, 15));
                // Text is placed at fixed pixel offsets from the centre, which fit the 15 pt bold
                // font set just above.
                g2d.drawString("Press any key to start the game and Esc to restart.", (frameWidth / 2) - 175, (frameHeight / 2) + 30);
                g2d.drawString("Use Left, Right keys to controle the player.", (frameWidth / 2) - 165, (frameHeight / 2) + 80);
                g2d.drawString("Press Z, X keys to fight.", (frameWidth / 2) - 165, (frameHeight / 2) + 100);
                g2d.drawString("By: Jordan Fielder", frameWidth - 140, frameHeight - 10);
                break;
        }
    }

    /**
     * Timers are reset before the KombatGame is built, because its constructor sets gameState and
     * its loading thread switches to PLAYING.
     */
    private void newGame() {
        gameTime = 0;
        lastTime = System.nanoTime();
        game = new KombatGame();
    }

    /**
     * Needs game to exist already. It resets both timers, asks the game to reset and resumes
     * PLAYING.
     */
    private void restartGame() {
        gameTime = 0;
        lastTime = System.nanoTime();
        game.RestartGame();
        gameState = GameState.PLAYING;
    }

    /**
     * getMousePosition returns null when the pointer is outside the component. That case and any
     * exception both give (0, 0).
     */
    private Point mousePosition() {
        try {
            Point mp = getMousePosition();
            if (mp != null) {
                return mp;
            } else {
                return new Point(0, 0);
            }
        } catch (Exception e) {
            return new Point(0, 0);
        }
    }

    @Override
    public void keyReleasedFramework(KeyEvent e) {
        switch (gameState) {
            case MAIN_MENU:
                // Every non-Esc key builds a fresh KombatGame. So Esc followed by another key
                // starts again from full health.
                if (e.getKeyCode() != KeyEvent.VK_ESCAPE) {
                    newGame();
                }
                break;
            case OPTIONS: break;
            case PLAYING:
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    gameState = GameState.MAIN_MENU;
                }
                break;
            case GAMEOVER:
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    gameState = GameState.MAIN_MENU;
                }
                break;
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {}
}
