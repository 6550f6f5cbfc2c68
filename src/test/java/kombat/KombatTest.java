/*
 * Drives the game headlessly through its framework's static gameState and its key listeners, as a
 * player and the game loop would. One framework is built once for the whole class. Each test
 * begins from the menu or from a fresh fight made by fight(), so tests share the framework and the
 * static state but not a KombatGame. Frames are stepped by hand with frame, keys are sent with key
 * and hold, private fields are read and replaced by reflection, and painted pixels are compared
 * with the game's own pictures and text.
 */
package kombat;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import javax.sound.sampled.Clip;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kombat.KombatFramework.GameState;

// The game as KombatWindow joins it: one KombatFramework, keys through its own key listener,
// each frame of a fight made by UpdateGame and Draw, the way the game loop and the painting do.
class KombatTest {

    /**
     * Shared by every test; gameState is changed by code running off the test thread, which is why
     * await polls instead of reading it once.
     */
    static KombatFramework framework;

    @BeforeAll
    static void start() throws Exception {
        // Construction alone must bring the game to MAIN_MENU, or await fails the whole class
        // after about five seconds.
        framework = new KombatFramework();
        framework.setSize(800, 600);
        await(GameState.MAIN_MENU);
    }

    static void await(GameState state) throws InterruptedException {
        // Polls every 50 ms at most 100 times, about five seconds, then asserts, so a state that
        // never comes fails the test instead of hanging it.
        for (int i = 0; i < 100 && KombatFramework.gameState != state; i++) {
            Thread.sleep(50);
        }
        assertEquals(state, KombatFramework.gameState);
    }

    static void key(int id, int code) {
        // The event is handed straight to each registered listener rather than posted to the event
        // queue, so its effect is done on the test thread before key returns.
        KeyEvent e = new KeyEvent(framework, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener listener : framework.getKeyListeners()) {
            // Any id other than KEY_PRESSED is delivered as a release.
            if (id == KeyEvent.KEY_PRESSED) {
                listener.keyPressed(e);
            } else {
                listener.keyReleased(e);
            }
        }
    }

    static Object get(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so the named field must be
        // declared there, not inherited.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    static void toMenu() throws Exception {
        // Setting GAMEOVER first makes Esc's release a return to the menu from any state; on the
        // menu itself Esc is left out, since it changes nothing there.
        if (KombatFramework.gameState != GameState.MAIN_MENU) {
            KombatFramework.gameState = GameState.GAMEOVER;
            key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ESCAPE);
        }
    }

    // a fresh fight, started from the menu; the loop is then held in OPTIONS, where it does nothing
    static KombatGame fight() throws Exception {
        toMenu();
        // Enter's release on the menu starts the fight, but PLAYING arrives later, so await is
        // needed.
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER);
        await(GameState.PLAYING);
        // OPTIONS keeps the loop idle so that only frame advances the fight; the sleep gives the
        // loop time to see it before fields are changed.
        KombatFramework.gameState = GameState.OPTIONS;
        Thread.sleep(200);
        KombatGame game = (KombatGame) get(framework, "game");
        roll(game, 50);
        player1(game).x = 100;
        player2(game).x = 600;
        return game;
    }

    // player 2's next random numbers are all n
    static void roll(KombatGame game, int n) throws Exception {
        set(player2(game), "rand", new Random() {
            @Override
            public int nextInt(int bound) {
                // The bound is ignored: roll(game, 50) makes every nextInt(bound) return 49.
                return n - 1;
            }
        });
    }

    static KombatPlayer1 player1(KombatGame game) throws Exception {
        return (KombatPlayer1) get(game, "player1");
    }

    static KombatPlayer2 player2(KombatGame game) throws Exception {
        return (KombatPlayer2) get(game, "player2");
    }

    static BufferedImage frameImage(KombatPlayer1 player, int i) throws Exception {
        // Tests compare currentImg by identity against an index in this array of the player's
        // loaded frames.
        return ((BufferedImage[]) get(player, "player1Img"))[i];
    }

    static void frame(KombatGame game) {
        // Time and mouse point are passed as 0 and the origin; the drawing goes into a throwaway
        // image that is never checked.
        game.UpdateGame(0, new Point());
        game.Draw(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).createGraphics(), new Point());
    }

    // the key held down for that many frames
    static void hold(KombatGame game, int code, int frames) {
        key(KeyEvent.KEY_PRESSED, code);
        for (int i = 0; i < frames; i++) {
            frame(game);
        }
        key(KeyEvent.KEY_RELEASED, code);
    }

    static BufferedImage paint() {
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        // Draws the menu or the fight according to the current gameState, so callers set the state
        // they want shown first.
        framework.Draw(image.createGraphics());
        return image;
    }

    // true when the text, written once more where the game writes it, changes no pixel
    static boolean shows(BufferedImage image, String text, int size, int x, int y) {
        BufferedImage again = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        // The check draws on a copy, so the painted image stays as it was for the comparison.
        again.setData(image.getData());
        Graphics2D g2d = again.createGraphics();
        g2d.setColor(Color.WHITE);
        // Font family null takes the default; size, colour and position must match the game's own
        // text, or extra pixels change and the check is false.
        g2d.setFont(new Font(null, Font.BOLD, size));
        g2d.drawString(text, x, y);
        return Arrays.equals(image.getRGB(0, 0, 800, 600, null, 0, 800), again.getRGB(0, 0, 800, 600, null, 0, 800));
    }

    static int rgb(String picture, int x, int y) {
        return ((BufferedImage) new KombatImages().GetImage("/kombat/resources/images/" + picture)).getRGB(x, y);
    }

    @Test
    void startShowsMenu() throws Exception {
        toMenu();
        BufferedImage menu = paint();
        // Pixel (10, 10) matching menu.jpg's own pixel there shows the picture drawn at the
        // origin.
        assertEquals(rgb("menu.jpg", 10, 10), menu.getRGB(10, 10));
        assertTrue(shows(menu, "Press any key to start the game and Esc to restart.", 15, 225, 330));
        assertTrue(shows(menu, "Press Z, X keys to fight.", 15, 235, 400));
    }

    @Test
    void keyOnMenuStartsFightButEscDoesNot() throws Exception {
        toMenu();
        Object before = get(framework, "game");
        // Esc on the menu must neither start a fight nor replace the game object; the sleep gives
        // any change time to appear.
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ESCAPE);
        Thread.sleep(200);
        assertEquals(GameState.MAIN_MENU, KombatFramework.gameState);
        assertSame(before, get(framework, "game"));

        KombatGame game = fight();
        game.UpdateGame(0, new Point());
        // PLAYING only for the paint, then back to OPTIONS so the loop stays idle.
        KombatFramework.gameState = GameState.PLAYING;
        BufferedImage fight = paint();
        KombatFramework.gameState = GameState.OPTIONS;
        assertEquals(rgb("bg.jpg", 10, 10), fight.getRGB(10, 10));
        // Each fighter's first frame is expected 50 pixels right of its x, at y 300: 100 gives
        // 150, 600 gives 650.
        assertEquals(rgb("o0.png", 0, 0), fight.getRGB(150, 300));
        assertEquals(rgb("t0.png", 0, 0), fight.getRGB(650, 300));
        assertTrue(shows(fight, "Player 1: 100%", 15, 40, 40));
        assertTrue(shows(fight, "Player 2: 100%", 15, 660, 40));
        assertTrue(shows(fight, "Press Esc to Restart.", 20, 300, 160));
    }

    @Test
    void leftAndRightWalkPlayer1() throws Exception {
        KombatGame game = fight();
        KombatPlayer1 player1 = player1(game);
        hold(game, KeyEvent.VK_RIGHT, 1);
        // Walking moves 7 pixels a frame: 100 + 7 = 107, then two frames left give 107 - 14 = 93.
        assertEquals(107, player1.x);
        assertSame(frameImage(player1, 7), player1.currentImg);
        hold(game, KeyEvent.VK_LEFT, 2);
        assertEquals(93, player1.x);
        assertSame(frameImage(player1, 1), player1.currentImg);
    }

    @Test
    void player1StaysInsideAndStandsWhileAttacking() throws Exception {
        KombatGame game = fight();
        KombatPlayer1 player1 = player1(game);
        player1.x = 3;
        hold(game, KeyEvent.VK_LEFT, 1);
        // x is clamped to 0..700: 3 - 7 stops at 0 and 698 + 7 stops at 700.
        assertEquals(0, player1.x);
        player1.x = 698;
        hold(game, KeyEvent.VK_RIGHT, 1);
        assertEquals(700, player1.x);

        // the first frame of a kick still walks, the next does not
        player1.x = 100;
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_X);
        hold(game, KeyEvent.VK_RIGHT, 2);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_X);
        assertEquals(107, player1.x);
        assertSame(frameImage(player1, 9), player1.currentImg);
    }

    @Test
    void blowThatTouchesTakesHealthAndPlaysPunch() throws Exception {
        KombatGame game = fight();
        KombatPlayer1 player1 = player1(game);
        KombatPlayer2 player2 = player2(game);
        player2.x = 240;
        hold(game, KeyEvent.VK_Z, 1);
        assertSame(frameImage(player1, 8), player1.currentImg);
        // At a gap of 140 the punch lands: 10 health off, 100 to 90, and each fighter is knocked
        // back 40, player 1 to 60, player 2 to 280.
        assertEquals(90, get(game, "p2Health"));
        assertEquals(60, player1.x);
        assertEquals(280, player2.x);
        Clip clip = (Clip) get(get(game, "punch"), "clip");
        // One more frame is stepped before checking that the punch clip has moved past its start.
        frame(game);
        assertTrue(clip.getLongFramePosition() > 0);

        // a blow in the air
        hold(game, KeyEvent.VK_Z, 1);
        // The second punch sets kp but takes nothing, now across a gap of 280 - 60 = 220.
        assertTrue(player1.kp);
        assertEquals(90, get(game, "p2Health"));
    }

    @Test
    void player2AttacksOnlyWithinReach() throws Exception {
        KombatGame game = fight();
        KombatPlayer2 player2 = player2(game);
        roll(game, 10);
        frame(game);
        // A roll of 10 steps player 2 five pixels right, 600 to 605.
        assertEquals(605, player2.x);

        // a punch's number, but player 1 is too far: player 2 walks towards it instead
        roll(game, 225);
        player2.x = 250;
        frame(game);
        assertFalse(player2.kp);
        // From a gap of 150 player 2 first walks 5 left to 245; at 145 its next frame's punch
        // lands and player 1 drops to 90.
        assertEquals(245, player2.x);
        frame(game);
        assertTrue(player2.kp);
        assertEquals(90, get(game, "p1Health"));
    }

    @Test
    void touchingBodiesArePushedApart() throws Exception {
        KombatGame game = fight();
        player2(game).x = 150;
        frame(game);
        // Bodies at 100 and 150 are each pushed 10 apart: player 1 to 90, player 2 to 160.
        assertEquals(90, player1(game).x);
        assertEquals(160, player2(game).x);
    }

    @Test
    void fighterAtZeroFallsAndWinnerIsShown() throws Exception {
        KombatGame game = fight();
        KombatPlayer2 player2 = player2(game);
        set(game, "p2Health", 10);
        player2.x = 240;
        hold(game, KeyEvent.VK_Z, 1);
        // With p2Health at 10 one punch reaches 0; the following frame ends the fight, and the
        // fallen player 2 is expected at y 340 with a 130-pixel-high frame.
        frame(game);
        assertEquals(GameState.GAMEOVER, KombatFramework.gameState);
        BufferedImage over = paint();
        assertEquals(340, player2.y);
        assertEquals(130, player2.currentImg.getHeight());
        assertTrue(shows(over, "Player One Won!", 40, 240, 100));

        set(game, "p2Health", 100);
        set(game, "p1Health", 0);
        // Only the healths pick the message: player 1 at 0 gives Player Two Won, both at 0 give
        // Both are Winners.
        assertTrue(shows(paint(), "Player Two Won!", 40, 240, 100));
        set(game, "p2Health", 0);
        assertTrue(shows(paint(), "Both are Winners", 40, 240, 100));
    }

    @Test
    void escGoesBackToMenuAndKeyStartsFreshFight() throws Exception {
        KombatGame game = fight();
        set(game, "p1Health", 0);
        // A health of 0 alone is enough for one step to reach GAMEOVER.
        frame(game);
        assertEquals(GameState.GAMEOVER, KombatFramework.gameState);
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ESCAPE);
        assertEquals(GameState.MAIN_MENU, KombatFramework.gameState);
        // Any key but Esc starts a fight: Space here, Enter in fight().
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
        await(GameState.PLAYING);
        KombatGame fresh = (KombatGame) get(framework, "game");
        // Each fight gets a new KombatGame, with both healths back at 100.
        assertNotSame(game, fresh);
        assertEquals(100, get(fresh, "p1Health"));
        assertEquals(100, get(fresh, "p2Health"));
        // Esc from PLAYING returns to the menu at once, leaving the loop on the menu for the next
        // test.
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ESCAPE);
        assertEquals(GameState.MAIN_MENU, KombatFramework.gameState);
    }

    @Test
    void pixelCollision() {
        // TYPE_INT_RGB pixels always have alpha 255; halfClear starts fully transparent and only
        // its columns 5 to 9 are filled.
        BufferedImage opaque = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        BufferedImage halfClear = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        halfClear.getGraphics().fillRect(5, 0, 5, 10);
        KombatPixelCollision collision = new KombatPixelCollision();
        // At (9, 9) the overlap is the single pixel (9, 9); at (-5, -5) it is x and y 0 to 4.
        assertTrue(collision.getResult(0, 0, opaque, 9, 9, opaque));
        assertTrue(collision.getResult(-5, -5, opaque, 0, 0, opaque));
        // The ranges 0..10 and 10..20 only touch, so left equals right and the loop never runs.
        assertFalse(collision.getResult(0, 0, opaque, 10, 0, opaque));
        // The overlap x 5 to 9 falls on halfClear's columns 0 to 4, which are transparent.
        assertFalse(collision.getResult(0, 0, opaque, 5, 0, halfClear));
    }

    @Test
    void missingPictureOrSoundShowsGameError() {
        // The test expects HeadlessException from the game's error display, which needs a screen
        // that a headless run lacks.
        assertThrows(HeadlessException.class, () -> new KombatImages().GetImage("/kombat/resources/images/none.png"));
        assertThrows(HeadlessException.class, () -> new KombatPlayAudio().Play("/kombat/resources/sounds/none.wav"));
    }
}
