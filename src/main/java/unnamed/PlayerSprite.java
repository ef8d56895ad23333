package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds the sprite, position and motion state of an opponent's bike.
 */
public final class PlayerSprite {
	
	Sprite sprite;
	private Image image;
	int x;
	int y,speed , baseY ;
	int progress=-50;
	int stopTicks, distance;
	boolean active =  true, ahead;
	private String[] spritePaths = new String[]{ "/res/game/player/blue.png" , "/res/game/player/green.png" , "/res/game/player/red.png" , "/res/game/player/yellow.png" };
	private int scale;
	
	public PlayerSprite(  int baseY,int screenWidth, int speed ,int playerIndex,  int x) {
		scale = 1;
		this.baseY = baseY;
		this.speed = speed;
		try {									
			image = Image.createImage( spritePaths[playerIndex] );
			// Same size as enemies: 13 percent of the screen width wide and twice that tall.
			image = ImageUtil.scaleImage(image,screenWidth*13/100, screenWidth*13/100<<1);
			sprite  = new Sprite(image,image.getWidth()/scale,image.getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.x = x;
		// The sprite begins with its bottom edge on baseY; this throws if the image failed to
		// load.
		y = baseY - sprite.getHeight();
	}
	
}
