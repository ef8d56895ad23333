package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class EnemySprite {
		
		Sprite sprite;
		private String[] imagePaths = { "/res/game/enemy/1.png" , "/res/game/enemy/2.png" ,"/res/game/enemy/3.png" , "/res/game/enemy/4.png" , "/res/game/enemy/policeBarrier.png" , "/res/game/enemy/policeBooth.png" , "/res/game/enemy/roadBlocker.png"};
		private Image image;
		int x , y;
		private int scale;
		public EnemySprite(int screenHeight , int screenWidth , int x , int imageIndex) {
			scale = 1;
			try {							
				image = Image.createImage( imagePaths[ imageIndex ] );	
				// The image is resized to 13 percent of the screen width wide and twice that tall; a
				// width of 400 gives 52 by 104.
				image = ImageUtil.scaleImage(image,screenWidth*13/100*scale, screenWidth*13/100<<1);
				sprite  = new Sprite(image,(image.getWidth()/scale),image.getHeight());
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.x = x;
			// If loading failed, sprite is still null here and this line throws.
			y = -sprite.getHeight();
		}

}
