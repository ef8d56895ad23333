package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class EnemySprite {
		
		Sprite sprite;
		private String[] imagePaths = { "/res/game/enemy/1.png" , "/res/game/enemy/2.png" ,"/res/game/enemy/3.png" , "/res/game/enemy/4.png" , "/res/game/enemy/policeBarrier.png" , "/res/game/enemy/policeBooth.png" , "/res/game/enemy/roadBlocker.png"};
		private Image image;
		int lane , startY;
		private int scale;
		public EnemySprite(int index , int height , int laneIndex , int imageIndex) {
			scale = 1;
			try {							
				image = Image.createImage( imagePaths[ imageIndex ] );	
				// The image is resized to 13 percent of height wide and twice that tall; a height
				// of 400 gives 52 by 104.
				image = ImageUtil.scaleImage(image,height*13/100*scale, height*13/100<<1);
				sprite  = new Sprite(image,(image.getWidth()/scale),image.getHeight());
			} catch (IOException e) {
				e.printStackTrace();
			}
			lane = laneIndex;
			// If loading failed, sprite is still null here and this line throws.
			startY = -sprite.getHeight();
		}

}
