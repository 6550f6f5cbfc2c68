package kombat;

import java.awt.Image;

import javax.swing.JFrame;

public class KombatWindow extends JFrame{
    
    KombatWindow(String title, Image image, int width, int height, boolean fullscreen, boolean resizable){
        // Framework Settings
        setTitle(title);
        
        //CHEEKS IF THE FULLSCREEN IS SEL TO TRUE, AND SETS THE FRAMEWORK TO FULLSCREEN.
        if(fullscreen){
             // Must be called before the frame is shown, which setVisible below does.
             setUndecorated(true);
             setExtendedState(JFrame.MAXIMIZED_BOTH);
        }else{
            // Icon, centring and resizable are applied only in windowed mode.
            setSize(width, height);
            setIconImage(image);
            //SETS JFRAME TO BE IN THE MIDDLE OF THE SCREEN
            setLocationRelativeTo(null);           
            setResizable(resizable); 
        }
        
        //CLOSES JFRAME
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        
        // KombatFramework starts its game loop thread as soon as it is built, before the window is
        // visible.
        setContentPane(new KombatFramework());
        //MAKES THE JFRAME VISIBLE, USE ONLY AFTER YOU SET EVERYTHING ELSE IN THE WINDOW.
        setVisible(true);
    }

    public static void main(String[] args) {
        // The 800 px width matches the fixed 700 px player limit and the text placed at x 660.
        new KombatWindow("Kombat", null, 800, 600, false, false);
    }
}
