package unnamed;

import com.dortavex.DelhiRace.BulbShooter;
import com.dortavex.DelhiRace.GameStrings;
import com.dortavex.DelhiRace.HighScoreStore;
import com.dortavex.DelhiRace.LevelSelector;
import com.dortavex.DelhiRace.MainCanvas;
import com.dortavex.DelhiRace.Settings;
import com.dortavex.DelhiRace.TextPanel;

import java.io.IOException;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class RaceCanvas extends Canvas implements CommandListener, AdListener {
	private int STATE_INTRO = 0, // Intro screen
			STATE_PLAYING = 1, // Main gameplay
			STATE_GAME_OVER = 2, // Game over screen
			STATE_TRANSITION = 3, // Transition/ad screen
			STATE_LEVEL_UP = 4, // Level up screen
			STATE_GAME_COMPLETE = 5, // All levels completed
			STATE_END = 6, // End/exit
			STATE_START = 7; // Start screen
	private boolean showSplash; // If true, show splash screen
	private TextPanel textPanel;
	private Font font; // Font for HUD and text
	public static int gameState = 0; // Current game state
	private Timer timer; // Timer for game updates
	private Image splashImage, // Splash screen image
			backButtonImage;
	private int screenWidth, // Screen width
			screenHeight; // Screen height
	private AdManager adManager; // Ad manager
	private BulbShooter midlet; // Reference to main midlet
	private static int topBarHeight, // Top bar height (ads)
			bottomBarHeight; // Bottom bar height (ads)
	public static RaceCanvas instance; // Singleton instance
	private Image gameOverImage, // Game over image
			levelUpImage, // Level up image
			gameCompleteImage, // Game complete image
			pauseButtonImage; // Pause button image
	private int pendingAction; // Pending ad action
	private LevelSelector levelSelector; // Level select screen
	private boolean mapVisible; // If true, map is visible
	private int unlockedLevels = 1, // Number of unlocked levels
			maxLevels = 10, // Max levels
			currentLevel = 1; // Current level

	BikePlayer player; // The player bike
	private Image nextButtonImage, // Next button image
			tryAgainButtonImage, // Try again button image
			startImage, // Start countdown image
			mapImage, // Map icon image
			leftButtonImage, // Left button image
			rightButtonImage; // Right button image
	PlayerAnimation road; // Road animation
	private SoundManager soundPlayer; // Sound manager
	private Command backCommand; // Back command
	private int introTicks, stationIndex, // Current station index
			line = 2, // Current line
			frameCount, // Frame counter
			pickupTicks, // Pickup spawn timer
			startFrame, // Start frame (for intro)
			explosionX, // Explosion X position
			explosionY; // Explosion Y position
	private int[] stationOffsets = { -100, 100, 50, -100, -150, -50, 150, 100,
			100, -100 }; // Route segment lengths
	private PlayerSprite[] bulbs; // Other bikes
	private EnemySprite[] obstacles; // Obstacle sprites
	private ObstacleSprite[] pickups; // Pickup sprites
	private TileTransition explosion; // Explosion/tile transition
	private Vector trackPoints; // Points for drawing the track

	// Game flags
	boolean raceStarted;
	private boolean paused;
	private Sprite startSprite;
	private String[] stationNames = { "PRAGATI MAIDAN ", "MANDI HOUSE",
			"BARAKHAMBA", "RAJIV CHOWK", "NEW DELHI", "CHAWRI BAZAR",
			"CHANDNI CHOWK", "KASHMERE GATE", "CIVIL LINES", "VIDHAN SABHA" };

	private boolean showHint = true;
	private String[] playerNames = { "Jack", "Bond", "Sam", "Lucia", "You" };
	private int tempScore, textY;
	private int[] scores = new int[6];
	private String tempName;
	private int[] bulbScreenX = new int[5], bulbScreenY = new int[5];
	private int labelX, labelY;
	private TextField nameField;
	private int score = 0;
	private int[] bulbDistances = new int[4];
	private int[] bulbOffsets = new int[4];
	private int[] bulbSegments = { -1, -1, -1, -1 };

	// Both are set once full-screen mode is on: the host keeps the first width that it reports.
	private int unitWidth;
	private int stepWidth;
	private int markerX, markerY, playerDistance, playerOffset;
	boolean leftTurn;
	boolean rightTurn;
	private int levelUpTicks = 0;
	private int turnTicks;
	private int highScore; // store high score
	private String highScoreText;

	/**
	 * Constructor: Initializes the game canvas and resources.
	 * 
	 * @param midlet
	 *            Reference to the main midlet.
	 */
	public RaceCanvas(BulbShooter midlet) {
		// Set this canvas to fill the screen
		setFullScreenMode(true);
		// Set the singleton instance
		instance = this;
		// Get the screen width and height
		screenWidth = getWidth();
		screenHeight = getHeight();
		unitWidth = (screenWidth << 1) / 100;
		stepWidth = unitWidth;
		this.midlet = midlet;
		textPanel = new TextPanel();
		adManager = AdManager.create(this.midlet, screenWidth, screenHeight,
				this, this, BulbShooter.adPreference);
		topBarHeight = adManager.getTopHeight();
		bottomBarHeight = adManager.getBottomHeight();
		int panelWidth = ImageUtil.percentOf(screenWidth, 96);
		// The panel is as tall as the area left after both ad bars, less 10 px.
		int panelHeight = screenHeight - (topBarHeight + bottomBarHeight) - 10;
		int panelX = ImageUtil.percentOf(screenWidth, 2);
		int panelY = topBarHeight + 6;
		textPanel.setPosition(panelX, panelY);
		textPanel.setSize(panelWidth, panelHeight);
		textPanel.setText(GameStrings.gameDescription);
		showSplash = true;
		soundPlayer = new SoundManager(this.midlet);

		// Load the background music unless sound is switched off in the settings
		boolean soundOff = Settings.getSetting(
				MainCanvas.soundSettingKey).equalsIgnoreCase("Off");
		// soundState 1 means sound is on; any old player is released before a new one is made, so
		// only one holds the device.
		if (soundPlayer.soundState == 1 && !soundOff) {
			try {
				if (soundPlayer.player != null) {
					soundPlayer.player.deallocate();
					soundPlayer.player.close();
				}
				soundPlayer.player = Manager.createPlayer(soundPlayer.getClass()
						.getResourceAsStream("/res/game/Background.mid"), "audio/midi");
				if (soundPlayer.player != null) {
					soundPlayer.player.setLoopCount(1);
					soundPlayer.player.realize();
					soundPlayer.player.addPlayerListener(soundPlayer);
					soundPlayer.player.prefetch();
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("MediaException in my sound ==>" + e);
			}
		}
		if (BulbShooter.isNokiaAsha501()) {
			backCommand = new Command("BACK", Command.BACK, 1);
			addCommand(backCommand);
			setCommandListener(this);
		}

		try {
			gameOverImage = Image.createImage("/res/game/gameover.png");
			int goW = this.screenWidth * 60 / 100; // 60% screen width
			int goH = this.screenHeight * 20 / 100; // 20% screen height
			gameOverImage = ImageUtil.scaleImage(gameOverImage, goW, goH);

			levelUpImage = Image.createImage("/res/game/levelUp.png");
			int luW = this.screenWidth * 60 / 100; // 60% screen width
			int luH = this.screenHeight * 20 / 100; // 20% screen height
			levelUpImage = ImageUtil.scaleImage(levelUpImage, luW, luH);

			gameCompleteImage = Image.createImage("/res/game/gamecomp.png");
			int gcW = this.screenWidth * 60 / 100; // 60% screen width
			int gcH = this.screenHeight * 20 / 100; // 20% screen height
			gameCompleteImage = ImageUtil.scaleImage(gameCompleteImage, gcW, gcH);

			backButtonImage = Image.createImage("/res/menu/back.png");
			int backW = this.screenWidth * 20 / 100;
			int backH = this.screenHeight * 12 / 100;
			backButtonImage = ImageUtil.scaleImage(backButtonImage, backW, backH);

			splashImage = Image.createImage("/res/splash/Splash.png");

			nextButtonImage = Image.createImage("/res/menu/next.png");
			int nextW = this.screenWidth * 20 / 100;
			int nextH = this.screenHeight * 12 / 100;
			nextButtonImage = ImageUtil.scaleImage(nextButtonImage, nextW, nextH);

			tryAgainButtonImage = Image.createImage("/res/menu/tryagain.png");
			int tryW = this.screenWidth * 20 / 100;
			int tryH = this.screenHeight * 12 / 100;
			tryAgainButtonImage = ImageUtil.scaleImage(tryAgainButtonImage, tryW, tryH);
			// Load and scale pause button
			pauseButtonImage = Image.createImage("/res/menu/pause.png");
			int pauseW = this.screenWidth * 20 / 100;
			int pauseH = this.screenHeight * 12 / 100;
			pauseButtonImage = ImageUtil.scaleImage(pauseButtonImage, pauseW, pauseH);

			leftButtonImage = Image.createImage("/res/menu/left.png");
			int leftW = this.screenWidth * 20 / 100;
			int leftH = this.screenHeight * 12 / 100;
			leftButtonImage = ImageUtil.scaleImage(leftButtonImage, leftW, leftH);

			rightButtonImage = Image.createImage("/res/menu/right.png");
			int rightW = this.screenWidth * 20 / 100;
			int rightH = this.screenHeight * 12 / 100;
			rightButtonImage = ImageUtil.scaleImage(rightButtonImage, rightW, rightH);

			Image.createImage("/res/game/turnLeft.png");
			Image.createImage("/res/game/turnRight.png");
			
			startImage = Image.createImage("/res/game/start.png");
			mapImage = Image.createImage("/res/game/map.png");
			// The start image is a strip of four equal frames for the countdown.
			startSprite = new Sprite(startImage, startImage.getWidth() / 4,
					startImage.getHeight());
			// Scale splash image
			int splW = this.screenWidth; // full width
			int splH = this.screenHeight; // full height
			splashImage = ImageUtil.scaleImage(splashImage, splW, splH);

			// Set default font
			if (this.screenWidth < 240) {
				font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
						Font.SIZE_SMALL);
			} else {
				font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
						Font.SIZE_SMALL);
			}
			startTimer();
			levelSelector = new LevelSelector(screenWidth, screenHeight,
					maxLevels);
			// Create new instances
			player = new BikePlayer(screenHeight, screenWidth);
			road = new PlayerAnimation(this.screenHeight, screenWidth);
			road.loadImages(this.screenWidth, this.screenHeight);
			bulbs = new PlayerSprite[4];
			obstacles = new EnemySprite[10];
		} catch (IOException e) {
			e.printStackTrace();
		}

		trackPoints = new Vector();
		pickups = new ObstacleSprite[5];
		createBulbs();
		loadLevel(currentLevel);
		
	}

	/**
	 * Loads a new level, sets stationOffsets and station names and restarts the
	 * music. Parameters: int level - level number
	 */
	public final void loadLevel(int level) {
		currentLevel = level;
		// Choose stationOffsets based on level
		stationOffsets = StationData.lineOffsetTable[level - 1];
		stationNames = StationData.lineStationTable[level - 1];
		// There is no player when sound was off at launch or the device plays none.
		if (MainCanvas.soundEnabled && soundPlayer.player != null) {
			Player music = soundPlayer.player;
			soundPlayer.volumeControl = (VolumeControl) music.getControl("VolumeControl");
			soundPlayer.volumeControl.setLevel(100);
			if (soundPlayer.soundState == 1) {
				try {
					music.stop();
					music.setMediaTime(0L);
					music.setLoopCount(-1);
					music.start();
				} catch (Exception e) {
					System.out.println("play ex ==> " + e);
				}
			}
		}
		updateHint();
	}

	/**
	 * Initializes the bulb opponents at the racing line.
	 */
	private void createBulbs() {
		int[] bulbStartX = new int[4];
		bulbStartX[0] = (screenWidth * 20) / 100;
		bulbStartX[1] = (screenWidth * 33) / 100;
		bulbStartX[2] = (screenWidth * 45) / 100;
		bulbStartX[3] = (screenWidth * 58) / 100;
		for (int i = 0; i < 4; i++) {
			if (bulbs[i] == null) {
				// Only empty slots get a bulb, so existing opponents keep their speed; resetGame
				// clears the slots first.
				int baseSpeed = ImageUtil.randomInt(1, 15);
				bulbs[i] = new PlayerSprite(screenHeight, screenWidth,
						baseSpeed, i, bulbStartX[i]);
			}
		}
	}

	/**
	 * Draws the opponent bikes and moves them once the race has started.
	 * 
	 * @param g
	 *            Graphics object for drawing.
	 */
	private void drawBulbs(Graphics g) {
		for (int i = 0; i < 4; i++) {
			if (bulbs[i] != null) {
				bulbs[i].sprite.setPosition(bulbs[i].x, bulbs[i].y);
				bulbs[i].sprite.setFrame(0);
				bulbs[i].sprite.paint(g);
				if (instance.raceStarted) {
					int baseSpeed = bulbs[i].speed;
					if(bulbs[i].ahead){
						// A bulb ahead drifts up off the screen; any other one drifts down
						// until it sits one sprite height below baseY.
						if (bulbs[i].y > -bulbs[i].sprite.getHeight()) {
							bulbs[i].y -= baseSpeed;
						}
					}else{
						if (bulbs[i].y < bulbs[i].baseY + bulbs[i].sprite.getHeight()) {
							bulbs[i].y += baseSpeed;
						}
					}
					if (bulbs[i].active) {
						bulbs[i].progress += baseSpeed;
						// distance is progress/10, the same scale as player.distance, so the
						// two can be compared and drawn on the map.
						bulbs[i].distance = bulbs[i].progress / 10;
					} else {
						bulbs[i].stopTicks++;
						// A stopped bulb waits 50 frames before it counts progress again.
						if (bulbs[i].stopTicks == 50) {
							bulbs[i].stopTicks = 0;
							bulbs[i].active = true;
						}
					}

				}
				// Calculate how much the player is ahead
				int gap = player.travelled - bulbs[i].progress;
				// gap below 50 sets ahead; gap 50..150 clears it; above 150 leaves the flag as
				// it was, giving hysteresis.
				if (gap < 50) {
					bulbs[i].ahead = true;
				} else if (gap <= 150) {
					bulbs[i].ahead = false;
				}
			}
		}
	}

	private void sortScores() {
		// Store player names
		playerNames[0] = "Jack";
		playerNames[1] = "Bond";
		playerNames[2] = "Sam";
		playerNames[3] = "Lucia";
		playerNames[4] = "You";

		// Store scores (use bulb's progress for bulbs,
		// and player's travelled distance for player)
		for (int i = 0; i < 5; i++) {
			if (i == 4) {
				scores[i] = player.travelled;
			} else {
				if (bulbs[i] != null) {
					scores[i] = bulbs[i].progress;
				}
			}
		}

		// Sort scores and names in descending order
		for (int i = 0; i < 4; i++) {
			// Bubble sort over indices 0..4; scores[5] is never read because j+1 stays at most 4.
			for (int j = 0; j < 4; j++) {
				if (scores[j] < scores[j + 1]) {
					// Swap scores
					tempScore = scores[j];
					scores[j] = scores[j + 1];
					scores[j + 1] = tempScore;
					// Swap names

					tempName = playerNames[j];
					playerNames[j] = playerNames[j + 1];
					playerNames[j + 1] = tempName;
				}
			}
		}
	}

	/**
	 * Rows list names in rank order after sortScores; the player's row ("You") is drawn in purple.
	 */
	private void drawHud(Graphics g) {
		g.drawImage(MainCanvas.hudBackground, 1, adManager.getTopHeight() + 10, Graphics.TOP | Graphics.LEFT);
		g.setFont(font);
		textY = adManager.getTopHeight() + 10; // Start 10 px below top ad area
		if (screenWidth >= 240) {
			g.setColor(0x3C0F01);
			g.fillRect(1, textY, 60, 90);
		}
		for (int i = 0; i < 5; i++) {
			if (playerNames[i].equalsIgnoreCase("You")) {
				g.setColor(0x800080);
				g.drawString((playerNames[i] + ":" + (i + 1)), 1, textY,
						Graphics.TOP | Graphics.LEFT);
			} else {
				g.setColor(0xFFFFFF);
				g.drawString((playerNames[i] + ":" + (i + 1)), 1, textY,
						Graphics.TOP | Graphics.LEFT);
			}
			textY += font.getHeight();
		}
	}

	/**
	 * Main game loop for updating and drawing the game each frame.
	 * 
	 * @param g
	 *            Graphics object for drawing.
	 */

	protected final void paint(Graphics g) {
		BulbShooter.midlet.fulladSkipAction = 2;
		// Main game loop for updating and drawing the game each frame.
		if (gameState == STATE_INTRO) {
			// splash and menu
			startTimer();
			if (showSplash) {
				// Draw splash image
				g.drawImage(MainCanvas.backgroundImage, screenWidth / 2,
						screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
				g.setColor(0x3C0F01);
				g.fillRect(0, 0, screenWidth, screenHeight);				
				g.setColor(0xffffff);
				textPanel.draw(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				g.drawString("Press any key / touch", screenWidth / 2,
						screenHeight - adManager.getBottomHeight() - 5,
						Graphics.HCENTER | Graphics.BOTTOM);
			} else {
				// Draw level selector
				g.setColor(0xffffff);
				levelSelector.draw(g);
			}
		} else if (gameState == STATE_PLAYING) {
			adManager.setActive(false);
			if (!raceStarted) {
				// Start countdown
				introTicks += 1;

				if (introTicks == 20) {
					startFrame = 1;
				} else if (introTicks == 40) {
					startFrame = 2;
				} else if (introTicks == 60) {
					startFrame = 3;
				} else if (introTicks == 75) {
					raceStarted = true;
					introTicks = 0;
				}
			}
			updateHint();
			int len = 0;
			// Example: offsets -100, 100 with stationIndex 1 give len = 100 + 100 = 200.
			for (int x = 0; x <= stationIndex; x++)
				len += Math.abs(stationOffsets[x]);
			// Segment end is detected by exact equality with the summed absolute offsets of
			// stations 0..stationIndex; distance grows by travelled/10, so a value that skips past
			// the sum is never caught.
			if (this.player.distance == len) {
				// End of current segment, change lane
				if (stationOffsets[stationIndex] < 0)
					line = 1;
				else
					line = 4;
				road.setFrame(line);
				// Park the scrolling copy one frame height above the screen so the next scroll
				// starts from a clean seam.
				road.offsetY = -this.road.frames[0].getHeight();
				road.y = 0;
				road.active = false;
				player.advancing = true;
				introTicks = 0;
				stationIndex += 1;
			}
			if (this.road != null) {
				// Draw road
				road.sprite.setPosition(0, road.y);
				road.sprite.paint(g);
				if (road.active) {
					road.sprite.setPosition(0, road.offsetY);
					road.sprite.paint(g);
					if (instance.player.accelerating) {
						// Speed up road
						if (road.speed < 34) {
							road.speed += 2;
						}
					} else {
						// Slow down road
						if (road.speed > 0) {
							road.speed -= 2;
						}
					}
					// Update road position
					road.y += road.speed;
					road.offsetY += road.speed;
					// When the upper copy reaches the top edge both copies are pulled back by one
					// frame height, keeping the two-image scroll seamless.
					if (road.offsetY >= 0) {
						// Reset road
						road.offsetY = -this.road.frames[0].getHeight()
								+ road.speed;
						road.y = road.speed;
					}
				}
			}
			if (road.frame != 0 && road.frame != 5 && road.frame != 8
					&& stationIndex < stationNames.length) {
				// Draw name of the station, where the line has one for this segment's end
				g.setColor(0x3C0F01);
				g.fillRect(screenWidth * 62 / 100, adManager.getTopHeight()
						+ 5, screenWidth * 35 / 100, 25);

				g.setColor(0xFFFFFF);
				g.drawString(stationNames[stationIndex], screenWidth * 62 / 100,
						adManager.getTopHeight() + 5, 0);
			}

			// Crossing the top 12% of the screen means the turn key was not pressed in time; this
			// ends the race as a loss through the ad transition.
			if (this.player.y < screenHeight * 12 / 100) {
				// Player drove off the top of the screen without turning
				player.advancing = false;
				road.setFrame(0);
				road.active = true;
				SoundManager.stopMusic(soundPlayer.player);
				pendingAction = 3;
				gameState = STATE_TRANSITION;
			}

			g.drawString("Level:" + currentLevel, screenWidth / 2, adManager.getTopHeight(), Graphics.HCENTER|Graphics.TOP);
			drawPickups(g);
			if (this.player != null) {
				// Draw player
				System.out.println("player KM==" + player.distance);
				player.sprite.setPosition(player.x, player.y);
				player.sprite.setFrame(player.frame);
				// Frame 2 is shown for a single paint and then reset to 0, so a lane change shows
				// its sideways frame only briefly.
				if (player.frame == 2)
					player.frame = 0;
				if (!player.blinking) {
					player.sprite.paint(g);
				} else {
					// While blinking, the sprite is not painted; this blinks it out for 30 frames,
					// after which speed drops to 1.
					player.blinkTicks += 1;
					if (player.blinkTicks == 30) {
						player.blinkTicks = 0;
						player.blinking = false;
						player.speed = 1;
					}
				}
			}
			if (instance.raceStarted) {
				if (player.advancing) {
					// Advancing moves the bike up 2% of screen height per frame, so it reaches the
					// 12% line within about 44 frames.
					player.y = player.y - ((player.screenHeight << 1) / 100);
				} else {
					if (leftTurn || rightTurn) {
						player.y = player.screenHeight / 2
								- player.sprite.getHeight();
					} else {
						player.y = player.screenHeight
								- player.sprite.getHeight()
								- player.sprite.getHeight() / 2;
					}
				}
				if (player.moving) {
					player.speedTicks++;
					// Speed changes by 1 every 10 frames, within 0..10, rising while accelerating
					// and falling otherwise.
					if (player.speedTicks == 10) {
						if (player.accelerating) {

							if (player.speed < 10) {
								player.speed++;
							}
						} else {
							if (player.speed > 0) {
								player.speed--;
							}
						}
						player.speedTicks = 0;
					}
					if (player.accelerating) {
						player.travelled += player.speed;
						// distance is travelled/10, so speed 10 adds one distance unit per
						// frame.
						player.distance = player.travelled / 10;
					}
				} else {
					player.stopTicks++;
					// After a hit the player stays stopped for 30 frames before moving again.
					if (player.stopTicks == 30) {
						player.stopTicks = 0;
						player.moving = true;
					}
				}

				if (player.moveState == 1) {
					player.frame = 0;
					if (player.x > player.screenWidth * 25 / 100)
						player.x -= 10;
				} else if (player.moveState == 2) {
					player.frame = 2;
					if (player.x < player.screenWidth * 62 / 100)
						player.x += 10;
				} else if (player.moveState == 3) {
					player.moving = false;
				} else if (player.moveState == 4) {
					player.accelerating = true;
				}
			}
			drawBulbs(g);
			// Spawn obstacles and change bulb speeds

			frameCount++;
			// Every 50 frames, at most one obstacle spawns on a straight road and each opponent
			// gets a new speed from 1 to 10.
			if (frameCount == 50) {
				frameCount = 0;
				if (road.frame == 0 && raceStarted) {
					spawnObstacle();
				}
				for (int i = 0; i < 4; i++) {
					if (bulbs[i] != null) {

						bulbs[i].speed = ImageUtil.randomInt(1, 10);

					}
				}
			}
			if (road.frame == 0 && raceStarted) {
				if (this.player.accelerating) {
					pickupTicks += 1;
					if (pickupTicks == 50) {
						pickupTicks = 0;
						spawnPickup();
					}
				}
			}
			sortScores();
			drawObstacles(g);
			if (explosion != null) {
				explosion.draw(g, explosionX, explosionY, 0);
			}
			if (!raceStarted) {
				// Show race start animation
				startSprite.setPosition(screenWidth / 2 - startSprite.getWidth() / 2,
						screenHeight / 2 - startSprite.getHeight() / 2);
				// Choose frame
				startSprite.setFrame(startFrame);
				// Draw overlay
				startSprite.paint(g);
			}

			// Check collisions
			handleBulbObstacleCollisions();
			handlePlayerObstacleCollisions();
			handlePlayerPickupCollisions();
			handlePlayerBulbCollisions();
			handleBulbPickupCollisions();

			if (MainCanvas.touchControlsEnabled) {
				g.drawImage(mapImage, screenWidth, adManager.getTopHeight() + 5,
						Graphics.RIGHT | Graphics.TOP);
			}

			if (mapVisible) {
				drawTrack(g);
			}
			for (int i = 0; i < 4; i++) {
				// A bulb whose distance equals the full track length has won; this is an exact
				// match, so a bulb stepping past it never ends the race.
				if (bulbs[i] != null && bulbs[i].distance == totalTrackLength()) {
					// Race lost
					SoundManager.stopMusic(soundPlayer.player);
					pendingAction = 3;
					gameState = STATE_TRANSITION;

				}
			}
			// Reaching the full track length exactly queues action 4, which leads to the level-up
			// screen.
			if (this.player.distance == totalTrackLength()) {
				// Race completed
				pendingAction = 4;
				gameState = STATE_TRANSITION;

			}
			//HUD
			drawHud(g);
			//Buttons
			if (MainCanvas.touchControlsEnabled) {
				g.drawImage(leftButtonImage, 0, screenHeight / 2,
						Graphics.LEFT | Graphics.VCENTER);
				g.drawImage(rightButtonImage, screenWidth, screenHeight / 2,
						Graphics.RIGHT | Graphics.VCENTER);
			}
			if (!BulbShooter.isNokiaAsha501()) {
				if (!paused) {
					g.drawImage(pauseButtonImage, 0, screenHeight,
							Graphics.LEFT | Graphics.BOTTOM);
				} else {
					g.drawImage(pauseButtonImage, 0, screenHeight,
							Graphics.LEFT | Graphics.BOTTOM);
					g.setColor(0x000000);
					g.fillRect(screenWidth / 2 - (screenWidth / 4),
							screenHeight / 2, screenWidth / 2, 25);
					g.setColor(0xFFFFFF);
					g.drawString("Game Paused", screenWidth / 2,
							screenHeight / 2 + 5, Graphics.HCENTER
									| Graphics.TOP);
				}
			}
		} else if (gameState == STATE_START) {
			g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(MainCanvas.backgroundImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			adManager.setVisible(false);
			// Show ads
			adManager.drawAds(g, 0, 0);
			if (!BulbShooter.isNokiaAsha501()) {
				g.drawImage(backButtonImage, screenWidth, screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);
			}
			g.drawImage(nextButtonImage, 0, screenHeight,
					Graphics.LEFT | Graphics.BOTTOM);
			textPanel.setText(GameStrings.levelMessages[0]);
			g.setColor(0xF6FF00);
			textPanel.draw(g);
		} else if (gameState == STATE_TRANSITION) {
			// Show ads
			adManager.setVisible(true);
			boolean ok = adManager.draw(g);
			if (!ok)
				onAction(AdManager.ACTION_DONE);
		} else if (gameState == STATE_GAME_OVER) {
			g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(MainCanvas.backgroundImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);

			// Draw centered "Game Over" image
			g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);

			g.drawImage(tryAgainButtonImage, 0, screenHeight,
					Graphics.LEFT | Graphics.BOTTOM);

			// Set color for displaying score and high score
			g.setColor(0xffffff);

			// Draw player's score above Game Over image
			String yourScoreText = "Your score is: " + 0;
			g.drawString(yourScoreText, screenWidth / 2, (screenHeight
					/ 2 - gameOverImage.getHeight() / 2 - font.getHeight()),
					Graphics.HCENTER | Graphics.BOTTOM);

			// Draw high score below the score line
			if (highScore < 0) {
				String highScoreMsg = "High score is: " + highScore + " by "
						+ "You";
				g.drawString(highScoreMsg, screenWidth / 2,
						(screenHeight / 2 - gameOverImage.getHeight() / 2),
						Graphics.HCENTER | Graphics.BOTTOM);
			} else {
				String highestName = MainCanvas.scoreBoard.scoreNames[0];
				long highestScore = MainCanvas.scoreBoard.scoreValues[0];
				String globalHighText = "High score is: " + highestScore + " by " + highestName;
				g.drawString(globalHighText, screenWidth / 2, screenHeight / 2 - gameOverImage.getHeight() / 2,
						Graphics.HCENTER | Graphics.BOTTOM);
			}
			drawHud(g);
		} else if (gameState == STATE_LEVEL_UP) {
			g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(MainCanvas.backgroundImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(levelUpImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			drawHud(g);
		} else if (gameState == STATE_GAME_COMPLETE) {
			g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(MainCanvas.backgroundImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(gameCompleteImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else if (gameState == STATE_END) {
			// Game has ended
			g.drawImage(MainCanvas.backgroundImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		}

		// Ads and the back button are drawn over every screen except the transition, which draws
		// its own ad.
		if (gameState != STATE_TRANSITION) {
			// print ads
			adManager.drawAds(g, 0, 0);
			adManager.setVisible(false);
			if (!BulbShooter.isNokiaAsha501()) {
				g.drawImage(backButtonImage, screenWidth, screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);
			}

		}
	}

	/**
	 * Assumes stationOffsets has at least 10 entries; a shorter row from StationData would throw.
	 */
	private int totalTrackLength() {
		int total = 0;
		for (int i = 0; i < 10; i++) {
			total += Math.abs(stationOffsets[i]);
		}
		return total;
	}

	private void drawTrack(Graphics g) {
		buildTrackPoints();
		g.drawImage(MainCanvas.backgroundImage, screenWidth / 2, screenHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(0xFFFFFF);
		for (int i = 0; i < trackPoints.size(); i++) {
			Bounds b = (Bounds) trackPoints.elementAt(i);

			g.drawLine(b.startX, b.startY, b.endX, b.endY);
			if (i == trackPoints.size() - 1) {
				labelX = b.endX;
				labelY = b.endY;
			}
		}
		g.setColor(0x008000);
		g.fillRect(markerX, markerY, 5, 5);
		// Draw each bulb marker on map
		for (int i = 0; i < 4; i++) {
			if (bulbs[i] != null) {
				g.setColor(0xCC0000);
				g.fillRect(bulbScreenX[i], bulbScreenY[i], 5, 5);
			}
		}
		// Draw final labels
		g.setColor(0xFFFFFF);
		g.drawString("Lal Qila", screenWidth * 75 / 100, screenHeight
				- (screenHeight * 15 / 100), 0);
		g.drawString(stationNames[Math.min(9, stationNames.length - 1)], labelX, labelY, 0);
	}

	/**
	 * Handles command actions for the canvas (e.g., High Score dialog, Back).
	 * Parameters: Command c - command triggered Displayable d - displayable
	 * object
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == null) {
			// High score commands
			String strName = nameField.getString();
			if (strName.length() == 0) {
				strName = "***";
			}
			System.out.println("strName " + strName);
			long score = this.score;
			HighScoreStore scoreBoard = new HighScoreStore(BulbShooter.midlet.mainCanvas);
			scoreBoard.saveScore(score, strName, strName);
			BulbShooter.midlet.mainCanvas.show();
			BulbShooter.display.setCurrent(this);
			nameField = null;
			BulbShooter.midlet.callMainCanvas();
		} else if (c == null) {
			BulbShooter.display.setCurrent(this);
			nameField = null;
			BulbShooter.midlet.callMainCanvas();
		} else if (c == backCommand && BulbShooter.midlet.fulladSkipAction == 2) {
			keyPressed(-7);
		}
	}

	/**
	 * Updates the hint display flag based on the current top score.
	 */
	private void updateHint() {
		if (showHint
				&& (MainCanvas.scoreBoard.scoreValues[0] > 0 && 0 > MainCanvas.scoreBoard.scoreValues[0])) {
			showHint = false;
		}
	}

	/**
	 * Rebuilds the map route from stationOffsets; each segment's screen length is |offset|/10
	 * times unitWidth (2% of width), and markers use distance/10 units.
	 */
	private void buildTrackPoints() {
		playerDistance = player.distance;
		// Example: distance 55 gives (55/10) * unitWidth = 5 units; on a 240 px screen unitWidth
		// is 4, so 20 px.
		playerOffset = (playerDistance / 10) * unitWidth;

		int cumulativeLength = 0, lineSegment = -1;
		for (int i = 0; i < 10; i++) {
			// lineSegment ends as the index of the segment holding the player, or -1 at distance
			// 0.
			if (playerDistance > cumulativeLength) {
				int len = Math.abs(stationOffsets[i]);
				cumulativeLength += len;
				lineSegment++;
			}
		}

		int[] bulbCumulativeLength = { 0, 0, 0, 0 };
		for (int j = 0; j < 4; j++) {
			bulbSegments[j] = -1;
			// Every bulb slot must be non-null here; resetGame recreates them all through
			// createBulbs.
			bulbDistances[j] = bulbs[j].distance;
			bulbOffsets[j] = (bulbDistances[j] / 10) * unitWidth;
		}

		for (int i = 0; i < 10; i++) {
			for (int j = 0; j < 4; j++) {
				if (bulbDistances[j] > bulbCumulativeLength[j]) {
					int len = Math.abs(stationOffsets[i]);
					bulbCumulativeLength[j] += len;
					bulbSegments[j]++;
				}
			}
		}

		boolean left = false, right = false, leftLast = false, rightLast = false;

		int startX, startY, nextX, nextY;

		// Calculate start position of the track on screen
		startX = screenWidth * 75 / 100;
		startY = screenHeight - (screenHeight * 15 / 100);

		nextX = 0;
		nextY = 0;

		for (int i = 0; i < 10; i++) {
			Bounds b = new Bounds();

			// stepWidth is unitWidth here, so this gives unitWidth * (|offset|/10); example 150
			// and unitWidth 4 give 60 px.
			stepWidth *= Math.abs(stationOffsets[i]) / 10;

			// checking for left or right
			if (stationOffsets[i] < 0) {
				left = true;
				leftLast = ((i + 1) % 2) == 0;
			} else {
				right = true;
				rightLast = ((i + 1) % 2) == 0;
			}

			// calculating next station offsets
			if (left) {
				if (i % 2 == 0) {
					if (i == 0) {
						nextX = (startX) - stepWidth;
						nextY = startY;
						// Position for human player
						if (i == lineSegment) {
							markerX = (startX)
									- (playerOffset % (unitWidth * 10));
							markerY = startY;
						}
						// Positions for four bulbs
						for (int j = 0; j < 4; j++) {
							if (i == bulbSegments[j]) {
								bulbScreenX[j] = (startX)
										- (bulbOffsets[j] % (unitWidth * 10));
								bulbScreenY[j] = startY;

							}
						}
					} else if (leftLast) {
						nextX = (startX) + stepWidth;
						nextY = startY;
						if (i == lineSegment) {
							markerX = (startX)
									+ (playerOffset % (unitWidth * 10));
							markerY = startY;
						}
						for (int j = 0; j < 4; j++) {
							if (i == bulbSegments[j]) {
								bulbScreenX[j] = (startX)
										+ (bulbOffsets[j] % (unitWidth * 10));
								bulbScreenY[j] = startY;
							}
						}
					} else {
						nextX = (startX) - stepWidth;
						nextY = startY;
						if (i == lineSegment) {
							markerX = (startX)
									- (playerOffset % (unitWidth * 10));
							markerY = startY;
						}
						for (int j = 0; j < 4; j++) {
							if (i == bulbSegments[j]) {
								bulbScreenX[j] = (startX)
										- (bulbOffsets[j] % (unitWidth * 10));
								bulbScreenY[j] = startY;
							}
						}
					}
				} else {
					if (stationOffsets[i - 1] < 0) {
						nextX = startX;
						nextY = (startY) + stepWidth;
						if (i == lineSegment) {
							markerX = startX;
							markerY = (startY)
									+ (playerOffset % (unitWidth * 10));
						}

						for (int j = 0; j < 4; j++) {
							if (i == bulbSegments[j]) {
								bulbScreenX[j] = startX;
								bulbScreenY[j] = (startY)
										+ (bulbOffsets[j] % (unitWidth * 10));
							}
						}
					} else {
						nextX = startX;
						nextY = (startY) - stepWidth;
						if (i == lineSegment) {
							markerX = startX;
							markerY = (startY)
									- (playerOffset % (unitWidth * 10));
						}

						for (int j = 0; j < 4; j++) {
							if (i == bulbSegments[j]) {
								bulbScreenX[j] = startX;
								bulbScreenY[j] = (startY)
										- (bulbOffsets[j] % (unitWidth * 10));
							}
						}
					}
				}
			} else if (right) {
				if (i % 2 == 0) {
					if (i == 0) {
						nextX = (startX) + stepWidth;
						nextY = startY;
						if (i == lineSegment) {
							markerX = (startX)
									+ (playerOffset % (unitWidth * 10));
							markerY = startY;
						}
						for (int j = 0; j < 4; j++) {
							if (i == bulbSegments[j]) {
								bulbScreenX[j] = (startX)
										+ (bulbOffsets[j] % (unitWidth * 10));
								bulbScreenY[j] = startY;

							}
						}
					} else if (stationOffsets[i - 1] < 0) {
						nextX = (startX) - stepWidth;
						nextY = startY;
						if (i == lineSegment) {
							markerX = (startX)
									- (playerOffset % (unitWidth * 10));
							markerY = startY;
						}
						for (int j = 0; j < 4; j++) {
							if (i == bulbSegments[j]) {
								bulbScreenX[j] = (startX)
										- (bulbOffsets[j] % (unitWidth * 10));
								bulbScreenY[j] = startY;
							}
						}
					} else {
						nextX = (startX) + stepWidth;
						nextY = startY;
						if (i == lineSegment) {
							markerX = (startX)
									+ (playerOffset % (unitWidth * 10));
							markerY = startY;
						}
						for (int j = 0; j < 4; j++) {
							if (i == bulbSegments[j]) {
								bulbScreenX[j] = (startX)
										+ (bulbOffsets[j] % (unitWidth * 10));
								bulbScreenY[j] = startY;
							}
						}
					}
				} else {
					if (rightLast) {
						nextX = startX;
						nextY = (startY) - stepWidth;
						if (i == lineSegment) {
							markerX = startX;
							markerY = (startY)
									- (playerOffset % (unitWidth * 10));
						}
						for (int j = 0; j < 4; j++) {
							if (i == bulbSegments[j]) {
								bulbScreenX[j] = startX;
								bulbScreenY[j] = (startY)
										- (bulbOffsets[j] % (unitWidth * 10));
							}
						}
					} else {
						nextX = startX;
						nextY = (startY) + stepWidth;
						if (i == lineSegment) {
							markerX = startX;
							markerY = (startY)
									+ (playerOffset % (unitWidth * 10));
						}
						for (int j = 0; j < 4; j++) {
							if (i == bulbSegments[j]) {
								bulbScreenX[j] = startX;
								bulbScreenY[j] = (startY)
										+ (bulbOffsets[j] % (unitWidth * 10));
							}
						}
					}
				}
			}

			b.startX = startX;
			b.endX = nextX;
			b.startY = startY;
			b.endY = nextY;
			// Points are appended without clearing, so each call grows trackPoints until resetGame
			// empties it.
			trackPoints.addElement(b);

			startX = nextX;
			startY = nextY;
			// Restore stepWidth so the next segment multiplies from one unit again.
			stepWidth = unitWidth;
			left = false;
			right = false;
			leftLast = false;
			rightLast = false;
		}
	}

	/**
	 * Uses only the first 4 of the 10 obstacle slots and fills at most one free slot per call.
	 */
	private void spawnObstacle() {
		for (int i = 0; i < 4; i++) {
			if (obstacles[i] == null) {
				int spawnX = ImageUtil.randomInt(screenWidth *25 /100,screenWidth *62 /100);
				obstacles[i] = new EnemySprite(screenHeight, screenWidth,
						spawnX, ImageUtil.randomInt(0, 4));
				break;
			}
		}
	}

	private void spawnPickup() {
		// Pickups appear in one of two columns, a quarter or half of screen width.
		int[] lanes = new int[2];
		lanes[0] = screenWidth / 4;
		lanes[1] = screenWidth / 2;
		// Only slots 0..3 of the five pickup slots are used.
		for (int i = 0; i < 4; i++) {
			if (pickups[i] == null) {
				int index = ImageUtil.randomInt(0, 2);
				int selectedLane = lanes[index];
				pickups[i] = new ObstacleSprite(screenHeight, screenWidth, selectedLane, ImageUtil.randomInt(0, 3));
				break;
			}
		}

	}

	private void drawPickups(Graphics g) {
		for (int i = 0; i < 4; i++) {
			if (pickups[i] != null) {
				ObstacleSprite pu = pickups[i];
				pu.sprite.setPosition(pu.x, pu.y);
				pu.sprite.setFrame(0);
				pu.sprite.paint(g);
				if (instance.road.frame == 0) {
					pu.y += instance.road.speed;
				}
				// Objects are removed once two sprite heights below the screen, freeing the slot
				// for spawning.
				if (pickups[i].y > (screenHeight + (pickups[i].sprite
						.getHeight() << 1))) {
					pickups[i] = null;
				}
			}
		}
	}

	private void drawObstacles(Graphics g) {
		for (int i = 0; i < 4; i++) {
			if (obstacles[i] != null) {
				EnemySprite eb = obstacles[i];
				eb.sprite.setPosition(eb.x, eb.y);
				eb.sprite.setFrame(0);
				eb.sprite.paint(g);
				if (instance.road.frame == 0) {
					eb.y += 10; // obstacle speed
				}
				if (obstacles[i].y > (screenHeight + (obstacles[i].sprite
						.getHeight() << 1))) {
					obstacles[i] = null;
				}
			}
		}
	}

	/**
	 * Stops a bulb that the player runs into and slows the road down.
	 */
	private void handlePlayerBulbCollisions() {
		for (int i = 0; i < 4; i++) {
			if (bulbs[i] != null) {
				if (player.sprite.collidesWith(bulbs[i].sprite, true)) {
					bulbs[i].active = false;
					road.speed = 0;
				}
			}
		}

	}

	private void handlePlayerPickupCollisions() {
		for (int j = 0; j < 4; j++) {
			if (pickups[j] != null) {
				if (pickups[j].sprite.collidesWith(player.sprite, true)) {
					// Type 2 pickups stay on the track after a hit; every pickup hit sets road
					// speed to 2.
					if (pickups[j].type != 2) {
						explosion = new TileTransition(pickups[j].image, 5, 2, 3);
						explosion.start(1000);
						explosionX = pickups[j].x;
						explosionY = pickups[j].y;
						pickups[j] = null;
					}
					road.speed = 2;
				}
			}
		}
	}

	/**
	 * Stops a bulb that hits a pickup; pickups other than type 2 show an
	 * explosion and are removed.
	 */
	private void handleBulbPickupCollisions() {
		for (int i = 0; i < 4; i++) {
			// Each bulb is tested only against the pickup and obstacle with its own index.
			if (bulbs[i] != null && pickups[i] != null) {
				if (pickups[i].sprite.collidesWith(bulbs[i].sprite, true)) {
					bulbs[i].active = false;
					bulbs[i].ahead = false;
					if (pickups[i].type != 2) {
						explosion = new TileTransition(pickups[i].image, 5, 2, 3);
						explosion.start(1000);
						explosionX = pickups[i].x;
						explosionY = pickups[i].y;
						pickups[i] = null;
					}
				}
			}
		}
	}

	/**
	 * Stops the player and makes it blink when it hits an obstacle.
	 */
	private void handlePlayerObstacleCollisions() {
		for (int i = 0; i < 4; i++) {
			if (obstacles[i] != null) {
				if (this.player != null) {
					if (obstacles[i].sprite.collidesWith(player.sprite, true)) {
						player.moving = false;
						player.blinking = true;
						player.stopTicks = 0;
						player.accelerating = false;
					}
				}
			}
		}
	}

	private void handleBulbObstacleCollisions() {
		for (int i = 0; i < 4; i++) {
			if (bulbs[i] != null && obstacles[i] != null) {
				if (obstacles[i].sprite.collidesWith(bulbs[i].sprite, true)) {
					bulbs[i].active = false;
					bulbs[i].ahead = false;
					obstacles[i] = null;
				}
			}
		}
	}

	/**
	 * Advances to the next level, resets game/player stats, and saves
	 * progress.
	 */
	private void advanceLevel() {
		unlockedLevels = LevelSelector.getSavedLevel();
		// Only finishing the newest unlocked level unlocks another, so replaying an earlier level
		// never raises the saved progress.
		if (unlockedLevels < maxLevels && currentLevel == unlockedLevels) {
			unlockedLevels++;
			currentLevel++;
			LevelSelector.saveLevel(currentLevel);
		} else {
			// Reached when the current level is not the newest unlocked one or all levels are
			// unlocked; progress is not saved here, and stepping past maxLevels ends the game on
			// the complete screen without resetting.
			currentLevel++;
			if (currentLevel > maxLevels) {
				gameState = STATE_GAME_COMPLETE;
				return;
			}
		}
		resetGame();
		loadLevel(currentLevel);
	}

	/**
	 * Handles key presses for all game states and state transitions.
	 * Parameters: int keyCode - code of the pressed key
	 */
	protected final void keyPressed(int keyCode) {
		// Up/down keys move ad focus; the fire key (-5) keeps the current ad focus.
		if (keyCode == -1) {
			adManager.setNavigation(true, false);
		} else if (keyCode == -2) {
			adManager.setNavigation(false, true);
		} else if (keyCode != -5) {
			adManager.setNavigation(false, false);
		}
		if (gameState == STATE_START) {
			gameState = STATE_PLAYING;
		}

		if (gameState == STATE_INTRO) {
			if (showSplash) {
				showSplash = false;
			} else {
				// Handle level selection
				levelSelector.handleKey(keyCode);
				currentLevel = levelSelector.selectedIndex + 1;
			}
		}

		if (gameState == STATE_PLAYING) {
			if (keyCode == Canvas.KEY_POUND) {
				buildTrackPoints();
				if (mapVisible) {
					mapVisible = false;
				} else {
					mapVisible = true;
				}

			} else if (keyCode == -2) {
				road.speed = 0;
			}
			// Turn keys only act in the top half of the screen, where advancing brings the bike
			// near the end of a segment; lower down they steer the bike.
			if(player.y < screenHeight / 2){
				if (keyCode == -3) {
					if (line == 1) {
						leftTurn = true;
						road.offsetY = -this.road.frames[0].getHeight();
						road.y = 0;
						road.active = false;
						player.advancing = false;
						
					}
				} else if (keyCode == -4) {
					if (line == 4) {
						rightTurn = true;
						road.offsetY = -this.road.frames[0].getHeight();
						road.y = 0;
						road.active = false;
						player.advancing = false;
						
					}
				}
			}else{
				player.setDirection(keyCode);
			}
			
		}
		if (keyCode == -7) {
			adManager.setNavigation(false, false);
			if (gameState == STATE_PLAYING) {
				resetGame();
				// Back during play goes to the ad transition with action 1, which returns to the
				// main menu when the ad finishes.
				gameState = STATE_TRANSITION;
				pendingAction = 1;
			} else if (gameState == STATE_GAME_OVER
					|| gameState == STATE_GAME_COMPLETE) {
				score = 0;
				resetGame();
				gameState = STATE_INTRO;
			} else if (gameState == STATE_INTRO) {
				BulbShooter.midlet.callMainCanvas();
			}
		} else {
			if (keyCode == -6 && gameState == STATE_PLAYING) {
				// Resuming restarts the music and timer through loadLevel; pausing stops both so
				// the timer-driven repaint loop halts.
				if (paused) {
					paused = false;
					loadLevel(currentLevel);
					startTimer();
				} else {
					SoundManager.stopMusic(soundPlayer.player);
					paused = true;
					System.out.println("call logo");
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				}

			}
		}

		if (gameState == STATE_GAME_OVER) {
			// On game over, -6 (also the try-again button) starts the same level afresh.
			if (keyCode == -6) {
				resetGame();
				gameState = STATE_PLAYING;
				loadLevel(currentLevel);
			}
		}

		adManager.handleKey(keyCode);
		repaint();
	}

	/**
	 * Passes key releases to the player while racing.
	 */
	protected final void keyReleased(int keyCode) {
		if (gameState == STATE_PLAYING) {
			player.onKeyReleased(keyCode);
		}
	}

	/**
	 * Called when pointer (touch/mouse) is pressed. Handles all pointer input
	 * for menu and gameplay. Parameters: int x, int y - pointer coordinates
	 */
	protected final void pointerPressed(int x, int y) {
		// Hit tests use the button images' scaled sizes at their drawn screen corners.
		if (gameState == STATE_START) {
			if (y > screenHeight - nextButtonImage.getHeight() && y < screenHeight
					&& x > 0 && x < nextButtonImage.getWidth()) {
				gameState = STATE_PLAYING;
			}
		}
		if (gameState == STATE_INTRO) {
			if (!BulbShooter.isNokiaAsha501()) {
				if (y > screenHeight - backButtonImage.getHeight()
						&& y < screenHeight && x > screenWidth
						- backButtonImage.getWidth() && x < screenWidth) {
					keyPressed(-7);
					return;
				}
			}
			if (showSplash) {
				showSplash = false;
			} else {
				// Handle level selection
				levelSelector.handlePointer(x, y);
			}
		}
		if (!BulbShooter.isNokiaAsha501()) {
			if (gameState == STATE_GAME_OVER || gameState == STATE_GAME_COMPLETE) {
				if (y > screenHeight - backButtonImage.getHeight()
						&& y < screenHeight) {
					// If back button pressed
					if (x > screenWidth - backButtonImage.getWidth()
							&& x < screenWidth) {
						keyPressed(-7);
						return;
					} else if (x > 0 && x < backButtonImage.getWidth()) {
						keyPressed(-6);
						return;
					}
				}
			}
		}
		if (gameState == STATE_PLAYING) {
			if (y > 0 && y < adManager.getTopHeight()) {
				if (x > 0 && x < screenWidth - backButtonImage.getWidth()) {
					adManager.setNavigation(true, false);
				}
			} else if (y > screenHeight - adManager.getBottomHeight()
					&& y < screenHeight) {
				if (x > 0 && x < screenWidth - backButtonImage.getWidth()) {
					adManager.setNavigation(false, true);
				}
			} else {
				adManager.setNavigation(false, false);
			}
			if (!BulbShooter.isNokiaAsha501()) {
				if (y > screenHeight - backButtonImage.getHeight()
						&& y < screenHeight) {
					// If back button pressed
					if (x > screenWidth - backButtonImage.getWidth()
							&& x < screenWidth) {
						keyPressed(-7);
						return;
					} else {
						if (x > 0 && x < pauseButtonImage.getWidth()) {
							keyPressed(-6);
							return;
						}
					}
				}
			}
			if (y > screenHeight / 2 - leftButtonImage.getHeight() / 2
					&& y < screenHeight / 2 + leftButtonImage.getHeight()
							/ 2) {
				if (x > 0 && x < leftButtonImage.getWidth()) {
					keyPressed(-3);
				} else if (x > screenWidth - rightButtonImage.getWidth()
						&& x < screenWidth) {
					keyPressed(-4);
				} else {
					player.setDirection(-1);
				}
			} else {
				player.setDirection(-1);
			}

			if (y > adManager.getTopHeight() + 5
					&& y < adManager.getTopHeight() + 5
							+ mapImage.getHeight() && x > screenWidth
					- mapImage.getWidth()) {
				// Tapping the map icon is delivered as the # key (35) to toggle the map.
				keyPressed(Canvas.KEY_POUND);
			}
		}
		adManager.handlePointer(x, y);
		repaint();
	}

	/**
	 * Called when pointer (mouse or touch) is released. Passes the matching
	 * key release to the player while racing.
	 * 
	 * @param x
	 *            X coordinate of the pointer release.
	 * @param y
	 *            Y coordinate of the pointer release.
	 */
	protected final void pointerReleased(int x, int y) {
		if (gameState == STATE_PLAYING) {
			if (y > player.y && y < screenHeight) {
				if (x > 0 && x < player.x) {
					player.onKeyReleased(-3);
				} else if (x > player.x && x < screenWidth) {
					player.onKeyReleased(-4);
				}
			} else {
				player.onKeyReleased(-1);
			}
		}
	}

	/**
	 * Starts the game timer for periodic updates (repaints).
	 */
	private void startTimer() {
		// Only one timer may run; it repaints every 100 ms, so animation counts are in tenths of a
		// second.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new RepaintTask(this), 0, 100);
		}
	}

	/**
	 * Advances the turn animations and the level-up screen on each tick.
	 */
	public final void onTimerTick() {
		if (gameState == STATE_PLAYING) {
			if (leftTurn) {
				turnTicks += 1;
				// A turn animation steps two road frames every 2 ticks and returns to the straight
				// road after 6 ticks, about 0.6 s.
				if (turnTicks == 2) {
					road.setFrame(2);
				} else if (turnTicks == 4) {
					road.setFrame(3);
				} else if (turnTicks == 6) {
					road.setFrame(0);
					turnTicks = 0;
					leftTurn = false;
					road.active = true;
				}
			}
			if (rightTurn) {
				turnTicks += 1;
				if (turnTicks == 2) {
					road.setFrame(5);
				} else if (turnTicks == 4) {
					road.setFrame(6);
				} else if (turnTicks == 6) {
					road.setFrame(0);
					turnTicks = 0;
					rightTurn = false;
					road.active = true;
				}
			}
		}

		if (gameState == STATE_LEVEL_UP) {
			levelUpTicks++;
			// The level-up screen shows for 10 ticks, about one second, then moves to the start
			// screen.
			if (levelUpTicks == 10) {
				levelUpTicks = 0;
				gameState = STATE_START;
			}
		}

	}

	/**
	 * Resets the game state for a new game or level. Resets player, bulbs,
	 * obstacles, pickups and game variables.
	 */
	private void resetGame() {
		SoundManager.stopMusic(soundPlayer.player);
		trackPoints.removeAllElements();
		introTicks = 0;
		startFrame = 0;
		pickupTicks = 0;
		frameCount = 0;
		player.distance = 0;
		player.travelled = 0;
		// A new bike, back at the start line whatever ended the last race.
		player = new BikePlayer(screenHeight, screenWidth);
		for (int i = 0; i < 4; i++) {
			bulbs[i] = null;
			pickups[i] = null;
			obstacles[i] = null;
		}
		raceStarted = false;
		createBulbs();
		stationIndex = 0;
		line = 2;
		road.setFrame(0);
		player.accelerating = false;
		road.speed = 2;
		mapVisible = false;
	}

	private String loadHighScore() {
		highScoreText = Settings.getSetting("highScore");
		return highScoreText;
	}

	/**
	 * Handles ad actions (done, skip, next transition, etc.). Parameters: int
	 * actionId - ad action code
	 */
	public final void onAction(int actionId) {
		// While fulladSkipAction is 1, ad actions go to the score board and pendingAction is left
		// unchanged.
		if (BulbShooter.midlet.fulladSkipAction == 1) {
			MainCanvas.scoreBoard.handleKey(actionId);
			return;
		} else {
			if (pendingAction == 1) {
				gameState = STATE_INTRO;
				BulbShooter.midlet.callMainCanvas();
			} else if (pendingAction == 2) {
				// Nothing to do
			} else if (pendingAction == 3) {
				int elapsedTime = 0;

				// Save high score if needed
				String previousHighScore = loadHighScore();
				if (previousHighScore.length() > 0) {
					// Throws if the stored setting is not a number.
					int currentHighScore = Integer.parseInt(previousHighScore);
					if (currentHighScore < elapsedTime) {
						Settings.putSetting("highScore", "" + elapsedTime);
					}
				} else {
					Settings.putSetting("highScore", "" + elapsedTime);
				}
				// Keep it in sync
				highScore = Integer.parseInt(loadHighScore());
				gameState = STATE_GAME_OVER;
			} else if (pendingAction == 4) {

				gameState = STATE_LEVEL_UP;
				advanceLevel();
			}
		}
		// The action is cleared so a repeated ad callback does nothing.
		pendingAction = -1;
		repaint();
	}

	/**
	 * Requests a repaint of the canvas (for timer or ad updates).
	 */
	public final void requestRepaint() {
		repaint();
	}

}
