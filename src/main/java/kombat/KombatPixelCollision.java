package kombat;

import java.awt.image.BufferedImage;

public class KombatPixelCollision {

    // true when the two images, drawn at (x1, y1) and (x2, y2), share a screen pixel that neither leaves transparent
    public boolean getResult(int x1, int y1, BufferedImage image1, int x2, int y2, BufferedImage image2) {
        // the part of the screen that both images cover
        int left = Math.max(x1, x2);
        int top = Math.max(y1, y2);
        // Right and bottom are exclusive, so images that only touch never collide. With x1 0, x2
        // 10 and both 10 wide, left and right are both 10 and the loop is skipped.
        int right = Math.min(x1 + image1.getWidth(), x2 + image2.getWidth());
        int bottom = Math.min(y1 + image1.getHeight(), y2 + image2.getHeight());

        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                // The top byte is alpha, and images without alpha report 255.
                if ((image1.getRGB(x - x1, y - y1) >>> 24) != 0 && (image2.getRGB(x - x2, y - y2) >>> 24) != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
