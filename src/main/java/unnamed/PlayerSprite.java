package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds the sprite, lane and motion state of the player's vehicle.
 */
public final class PlayerSprite {
	
	Sprite sprite;
	private Image image;
	int lane;
	int startY,baseX , baseY ;
	int progress=-50;
	int velocityX, velocityY;
	boolean active =  true, finished;
	private String[] spritePaths = new String[]{ "/res/game/player/blue.png" , "/res/game/player/green.png" , "/res/game/player/red.png" , "/res/game/player/yellow.png" };
	private int scale;
	
	public PlayerSprite(  int bottomOffset,int height, int layerStartX ,int playerIndex,  int layerIndex) {
		scale = 1;
		baseY = bottomOffset;
		baseX = layerStartX;
		try {									
			image = Image.createImage( spritePaths[playerIndex] );
			// Same size as enemies: 13 percent of height wide and twice that tall.
			image = ImageUtil.scaleImage(image,height*13/100, height*13/100<<1);
			sprite  = new Sprite(image,image.getWidth()/scale,image.getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
		lane = layerIndex;
		// The sprite begins with its bottom edge on baseY; this throws if the image failed to
		// load.
		startY = baseY - sprite.getHeight();
	}
	
}
