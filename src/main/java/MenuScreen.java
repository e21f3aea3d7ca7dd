/*
 * Runs the front-end screens of a cricket game as a state machine keyed on the static screenState
 * code, drawing each screen on a 128 by 128 area. setState switches screens and prepares what the
 * new one needs: loading images, wrapping page text into lines, or creating the game. update reads
 * GameCanvas.keyMask once per frame to move the selection, scroll, or change screen, and paint
 * draws whatever screenState names. The splash screen loads assets across its first frames, with
 * the score table loaded on frame 5, and moves to the intro after frame 35. Most fields are static
 * and shared with GameCanvas, CricketGame and HighScores, and checkHighScore takes a finished
 * score and chooses between the name-entry screen and the main menu.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import media.audio.sound.player.SoundPlayer;

/**
 * Intro, menu, text pages, sound settings and high score entry screens.
 */
public final class MenuScreen
{ 
	/**
	 * Used both to draw text and to measure it in wrapText, so wrapped lines are measured with the
	 * same font they are drawn in.
	 */
	public static final Font menuFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	/**
	 * Code of the screen in use; paint and update handle 0 to 8, 11, 12 and 14, while setState(10)
	 * never stores 10 and ends up on 2.
	 */
	private static int screenState;
	protected static int topScore,lastScore; 	
	/**
	 * selectedItem indexes menuItems; cursorTimer counts frames left to cycle the last typed
	 * character; lastKeyIndex is the digit last pressed in name entry, -1 for none; scrollOffset
	 * is the page shown; linesPerPage is copied in by drawTextPage.
	 */
	private static int newScoreRank,selectedItem=0,frameCounter,cursorTimer=20,lastKeyIndex, charIndex=0,scrollOffset,linesPerPage,textY; 
	/**
	 * The order here must match the selectedItem switch in update's main-page case, where index 0
	 * starts play and index 5 opens the exit page.
	 */
	private static String[] menuItems = {"PLAY","STORY","INSTRUCTIONS","TOP SCORE","ABOUT","EXIT"};  
	/**
	 * Filled by parseScores; the top-score page in paint draws from highScores instead of these
	 * arrays.
	 */
	private static String[] topNames = {"empty","empty","empty","empty","empty"};  
	private static String[] topScores= {"--","--","--","--","--"};
	/**
	 * Parallel to soundMimeTypes: entry i of each describes the same clip, so both arrays must
	 * keep the same length and order.
	 */
	private static String[] soundPaths = {"/sound/intro.wav","/sound/hit.wav","/sound/wicket.wav","/sound/bounce.wav","/sound/runs.wav","/sound/pig.wav"};
	private static String[] soundMimeTypes = {"audio/x-wav","audio/x-wav","audio/x-wav","audio/x-wav","audio/x-wav","audio/x-wav"};
	protected static String playerName;
	private static Vector textLines=new Vector();
	private static StringBuffer nameBuffer=new StringBuffer();
	private static GameCanvas gameCanvas;
	private static NetworkThread networkThread;
	private static Image loadingImage,introImage,arrowUpImage,arrowDownImage,soundIconOff,soundIconOn,pogoImage,greenGoldImage; 
	/**
	 * Multi-tap tables: a digit key first appends element 0 of its table, and pressing the same
	 * key again in time steps through the rest and wraps.
	 */
	private static char[] zeroKeys = {'0'},oneKeys = {'1', '.', '-'},twoKeys = {'a', 'b', 'c','2'},threeKeys = {'d', 'e', 'f','3'},fourKeys = {'g', 'h', 'i','4'},fiveKeys = {'j', 'k', 'l','5'},sixKeys = {'m', 'n', 'o','6'},sevenKeys = {'p', 'q', 'r', 's','7'},eightKeys = {'t', 'u', 'v','8'},nineKeys = {'w', 'x', 'y', 'z','9'};
	protected static HighScores highScores; 
	private static SoundPlayer soundPlayer; 

	/**
	 * The canvas is kept in a static field, so every MenuScreen instance shares the last one
	 * passed in.
	 */
	public MenuScreen(GameCanvas gameCanvasLocal) {
		gameCanvas = gameCanvasLocal;
		soundPlayer=new SoundPlayer(soundPaths, soundMimeTypes);
		setState(0);
	}  

	/**
	 * Only stores the code and prepares data; nothing is drawn until the next paint.
	 */
	private void setState(int state) {
		switch (state) {
		case 0://END_LOGO:
			screenState = 0;
			try	{
				// The null checks skip reloading on a repeat visit; the intro paint nulls these
				// images, so a later return to state 0 loads them again.
				if(loadingImage==null) { loadingImage = Image.createImage("/intro/loading.png"); }
				if(pogoImage==null) { pogoImage = Image.createImage("/intro/pogo.png"); }
				if(greenGoldImage==null) { greenGoldImage = Image.createImage("/intro/greengold.png"); }
				if(soundIconOff==null) { soundIconOff = Image.createImage("/intro/sound_00.png"); }
				if(soundIconOn==null) { soundIconOn=Image.createImage("/intro/sound_02.png"); }
				// Drops the game's image references before the splash runs.
				CricketGame.backgroundImage = null; CricketGame.bullImage1 = null; CricketGame.bullImage2 = null;
				CricketGame.groundImage = null;
				CricketGame.rightStumpImage = null; CricketGame.leftStumpImage = null;
				
			} catch(Exception e) { System.out.println("Exception during creating loading img "+e);  }
			break;
		case 1://INTRO_PAGE:
			screenState = 1; 
			break;
		case 2: //MAIN_PAGE:
			screenState = 2;
			break;
		case 3: //INSTRUCTIONS_PAGE:
			// Each text page resets to its first page and rewraps its text; a width of 100 becomes
			// a 90-pixel line limit inside wrapText.
			screenState = 3; scrollOffset=0;  textLines.removeAllElements();
			textLines = wrapText("Press Joystick/5: ^To select the appropriate ^angle and power ^to hit the ^ball to the ^maximum distance. ^Avoid selecting ^angle on the ^danger spots ^indicated by red ^dots or ^you lose a wicket. ^Press Right Soft Key: ^To pause the game ^and access ^In-Game Menu.", 100);
			break;
		case 4: //STORY_PAGE:			
			screenState = 4; scrollOffset=0;  textLines.removeAllElements();
			textLines = wrapText("WEEKEND IS HERE AND ^YUSUF PATHAN IS INVITED BY HIS FRIENDS ^FOR A NIGHT GULLY CRICKET MATCH ^AGAINST THE RIVAL TEAM. ^ALL ARRANGEMENTS ARE SET ^AND YUSUF PATHANS TEAM NEEDS ^TO CHASE A SCORE SET BY ^THE RIVAL TEAM. ^ALL THE NEIGHBOURS IN THE VICINITY ^ARE INVITED TO WATCH THIS ^CHALLENGING AND EXCITING NIGHT CRICKET ^ENCOUNTER, ^BUT BE CAREFUL AS THIS IS NOT A ^NORMAL CRICKET GAME. ^IT HAS SOME TWISTS WHICH MAKES ^THE GAMEPLAY EXCITING.", 100);   
			break; 
		case 5: //SOUNDSETTINGS_PAGE:
			screenState = 5;
			break;
		case 6: //TOPSCORE_PAGE:
			screenState = 6;
			break;
		case 7: //ABOUT_PAGE:
			screenState = 7;
			textLines.removeAllElements(); scrollOffset=0;
			textLines = wrapText("YUSUF PATHAN GULLY CRICKET ^^ VERSION 1.0 ^^\u00a9 2011 EXAMPLE GAMES PVT LTD^ ALL RIGHTS RESERVED^ PUBLISHER:EXAMPLE GAMES^ CO-PUBLISHER: SAMPLE MOBILE^ DEVELOPED BY:^DEMO STUDIO ^BUILD ON 29-04-2011", 100);
			break;
		case 8: //EXIT_PAGE:
			screenState = 8; scrollOffset=0; textLines.removeAllElements(); 
			// Width 90 gives an 80-pixel limit, so this short question wraps narrower than the
			// other pages.
			textLines = wrapText("Do you really want ^to exit ?", 90); 
			
			break;
		case 10: //PLAY_PAGE:
			// screenState is left on the main menu; the move into play is made by setting
			// GameCanvas.gameMode below.
			setState(2);
			// The first play builds the game with level set to topScore, the highest level stored
			// on exit; later plays reset the level to 1 once it is above 4.
			if(!GameCanvas.gameCreated) { try { GameCanvas.game = new CricketGame(gameCanvas); GameCanvas.game.level=topScore; GameCanvas.gameCreated=true; } catch (Exception e) { System.out.println("error in creation game object menu class"+e); } }
			else { if(GameCanvas.game.level>4) GameCanvas.game.level=1; }
			GameCanvas.gameMode=1;
			break;
		case 11: //HIGHSCORE_PAGE:
			// A timer of 20 and lastKeyIndex of -1 make the first key press append a character
			// instead of cycling one.
			screenState = 11; cursorTimer=20; lastKeyIndex=-1; 
			break;  
		case 12: //ONLINESCORE_PAGE:
			screenState = 12;	scrollOffset = 0;  textLines.removeAllElements();  
			textLines = wrapText("WANNA COMPETE WITH OTHER GAMERS? ^SUBMIT YOUR SCORE NOW ... ^^(NOTE: THIS FUNCTION IS AVAILABLE  ONLY WITH COMPATIBLE HANDSETS & OPERATOR NETWORKS.)", 100);
			break;
		case 14: //SOUNDENABLE_PAGE:
			screenState = 14;  
			break;  
		}
	} 

	public final void paint(Graphics graphicsLocal) { 
		switch (screenState) {
		case 0://END_LOGO:
			graphicsLocal.setColor(255,255,255); graphicsLocal.fillRect(0,0,128,128);
			// Frames 0 to 14 show the first logo and frames 15 to 34 show the second; frame 35 is
			// plain white, because update leaves the splash at frame 36.
			if(frameCounter < 15) { graphicsLocal.drawImage(greenGoldImage,64,64,Graphics.VCENTER|Graphics.HCENTER); }
			else if(frameCounter < 35) {graphicsLocal.setColor(255,1,3); graphicsLocal.setFont(menuFont); graphicsLocal.drawString("POWER BY", 60,10,Graphics.BOTTOM|Graphics.LEFT); 
			      graphicsLocal.drawImage(loadingImage,64,64,Graphics.VCENTER|Graphics.HCENTER); }
			break;
		case 1://INTRO_PAGE:
			graphicsLocal.setColor(0x05bef1); graphicsLocal.fillRect(0,0,128,128);
			graphicsLocal.drawImage(introImage,0,128,Graphics.BOTTOM|Graphics.LEFT);
			graphicsLocal.setColor(255,1,3); graphicsLocal.setFont(menuFont); graphicsLocal.drawString("Press 5",50,78,Graphics.BOTTOM|Graphics.LEFT);
			
			// Runs on every intro frame, releasing the splash images once the intro is up.
			loadingImage=null; pogoImage=null;  greenGoldImage=null; soundIconOff=null;  soundIconOn=null;
			
			break;
			  
		case 2://MAIN_PAGE:
			graphicsLocal.setColor(0x05bef1); graphicsLocal.fillRect(0,0,128,128); 
			// This renames the first entry for good. It reads "PLAY AGAIN" or "RESUME" from now
			// on, even if gameCreated later becomes false.
			if(GameCanvas.gameCreated) { if(CricketGame.freshGame) { menuItems[0]="PLAY AGAIN"; 
			}else{ menuItems[0]="RESUME"; } } graphicsLocal.setFont(menuFont); 
			for (int i =0; i < menuItems.length; i++) { 
				// Rows sit 14 pixels apart from y=18: item i at (i+1)*14+4, so 18, 32 and so on
				// down to 88 for the sixth item.
				if (i == selectedItem) { graphicsLocal.setColor(0); graphicsLocal.drawString(menuItems[i],64,(i+1)*14+4,Graphics.TOP|Graphics.HCENTER); 
				}else{ graphicsLocal.setColor(16777215); graphicsLocal.drawString(menuItems[i],64,(i+1)*14+4,Graphics.TOP|Graphics.HCENTER); } } break; 
		case 3://INSTRUCTIONS_PAGE:
			graphicsLocal.setColor(0x05bef1); graphicsLocal.fillRect(0,0,128,128);
			graphicsLocal.setColor(16777215); graphicsLocal.setFont(titleFont);  graphicsLocal.drawString("INSTRUCTIONS",64,5,Graphics.TOP|Graphics.HCENTER);
			drawTextPage(graphicsLocal, textLines, 7, 10, 64, 32, scrollOffset);  drawRightSoftKey(graphicsLocal,"BACK"); break;
		case 4: //STORY_PAGE:
			graphicsLocal.setColor(0x05bef1); graphicsLocal.fillRect(0,0,128,128);
			graphicsLocal.setColor(16777215); graphicsLocal.setFont(titleFont);  graphicsLocal.drawString("STORY",64,5,Graphics.TOP|Graphics.HCENTER);
			drawTextPage(graphicsLocal, textLines, 7, 10, 64, 32, scrollOffset);  drawRightSoftKey(graphicsLocal,"BACK"); break; 
		case 5: //SOUNDSETTINGS_PAGE:
			graphicsLocal.setColor(0x05bef1); graphicsLocal.fillRect(0,0,128,128); graphicsLocal.setColor(255,255,255);
			graphicsLocal.setFont(titleFont); graphicsLocal.drawString("SOUND SETTINGS",64,5,Graphics.TOP|Graphics.HCENTER); 
			graphicsLocal.drawImage(soundIconOff, 24, 44, Graphics.TOP|Graphics.LEFT);
			graphicsLocal.setColor(0);
			// highlight the selected row
			if(GameCanvas.soundMode==0) { graphicsLocal.drawRect(14,40, 100, 38);  }
			else if(GameCanvas.soundMode==1) { graphicsLocal.drawRect(14,83, 100, 20); }  
			drawRightSoftKey(graphicsLocal,"BACK");  break;
		case 6: //TOPSCORE_PAGE:
			graphicsLocal.setColor(0x05bef1); graphicsLocal.fillRect(0,0,128,128);
			graphicsLocal.setColor(16777215); graphicsLocal.setFont(titleFont);graphicsLocal.drawString("TOP SCORE",64,5,Graphics.TOP|Graphics.HCENTER);
			drawRightSoftKey(graphicsLocal,"BACK");
			graphicsLocal.setColor(0); graphicsLocal.drawString("NAME", 32, 30,Graphics.TOP|Graphics.HCENTER); graphicsLocal.drawString("SCORE", 94, 30,Graphics.TOP|Graphics.HCENTER);
			// Two columns centred at x=32 and x=94, with one row every 12 pixels from y=47.
			int scoreListCount=highScores.names.length;	graphicsLocal.setFont(menuFont); 	for (int i = 0; i < scoreListCount; i++) {
				graphicsLocal.drawString((highScores.names[i]).toUpperCase(),32, 47 + i * 12,Graphics.TOP|Graphics.HCENTER); 
				graphicsLocal.drawString((highScores.scores[i]+"").toUpperCase(),94, 47 + i * 12,Graphics.TOP|Graphics.HCENTER); 
			} break;  
		case 7: //ABOUT_PAGE:
			graphicsLocal.setColor(0x05bef1); graphicsLocal.fillRect(0,0,128,128); 
			graphicsLocal.setColor(16777215); graphicsLocal.setFont(titleFont); 
			graphicsLocal.drawString("ABOUT",64,5,Graphics.TOP|Graphics.HCENTER);  
			drawTextPage(graphicsLocal, textLines, 7, 10, 64, 32, scrollOffset); 
			drawRightSoftKey(graphicsLocal,"BACK"); 
			break;
		case 8: //EXIT_PAGE:
			graphicsLocal.setColor(0x05bef1); graphicsLocal.fillRect(0,0,128,128);
			graphicsLocal.setColor(16777215); graphicsLocal.setFont(titleFont); graphicsLocal.drawString("EXIT",64,5,Graphics.TOP|Graphics.HCENTER);
			drawTextPage(graphicsLocal, textLines, 7, 10, 64, 32, scrollOffset); drawLeftSoftKey(graphicsLocal, "YES"); drawRightSoftKey(graphicsLocal, "NO");  break;
		case 11: //HIGHSCORE_PAGE:
			graphicsLocal.setColor(0x05bef1); graphicsLocal.fillRect(0,0, 128, 128);  	
			// The timer counts down once per painted frame, giving the multi-tap window. It
			// freezes once the name has 8 characters, so the eighth character can still be cycled.
			if(nameBuffer.length() < 8 && cursorTimer>0) {  cursorTimer--; }
			graphicsLocal.setColor(0); graphicsLocal.setFont(menuFont); graphicsLocal.drawString("YOU HAVE A NEW", 64,16,Graphics.TOP|Graphics.HCENTER);
			graphicsLocal.drawString("HIGH SCORE ...",64,30,Graphics.TOP|Graphics.HCENTER);
			graphicsLocal.drawString("ENTER YOUR NAME",64,56,Graphics.TOP|Graphics.HCENTER); 
			graphicsLocal.drawString(nameBuffer.toString().toUpperCase(),32,85,Graphics.TOP|Graphics.LEFT); 
			// Cursor x assumes 7 pixels per character: after three characters it sits at 32+21=53.
			graphicsLocal.drawString("_",32+(nameBuffer.toString().length()*7),89,Graphics.TOP|Graphics.LEFT); 
			graphicsLocal.setClip(0, 0, 128, 128); graphicsLocal.setColor(0x61cbf8); graphicsLocal.drawRect(25,80,76,20); 
			drawLeftSoftKey(graphicsLocal, "OK");  drawRightSoftKey(graphicsLocal, "CANCEL");  break; 
		case 12://ONLINESCORE_PAGE:
			graphicsLocal.setColor(0x05bef1); graphicsLocal.fillRect(0,0,128, 128); 
			drawTextPage(graphicsLocal, textLines, 7, 10, 64, 32, scrollOffset); 
			drawLeftSoftKey(graphicsLocal,"OK");  drawRightSoftKey(graphicsLocal,"CANCEL"); 
			break;
		case 14:
			graphicsLocal.setColor(0x05bef1); graphicsLocal.fillRect(0,0,128, 128); graphicsLocal.setColor(0,0,0);
			graphicsLocal.drawString("Enable Sound?",64,64,Graphics.TOP|Graphics.HCENTER);
			System.out.println("Initializing SOUNDENABLE_PAGE");
			drawLeftSoftKey(graphicsLocal,"YES");  drawRightSoftKey(graphicsLocal,"NO");
		}  
	}

	/**
	 * Runs once per frame and reads keyMask as it stands at that moment; most screens test one bit
	 * per action.
	 */
	public final void update() {
		switch (screenState) {
		case 0://END_LOGO:
			frameCounter++;
			try {  
				// Loading is spread over frames 1, 5 and 6 rather than done at once; all other
				// frames only check for the end of the splash.
				switch (frameCounter) {
				case 1:
					CricketGame.grassImage = Image.createImage("/game/grass.png");  introImage = Image.createImage("/intro/intro.png");  	
					break;		
				case 5:  
					highScores = new HighScores("Template");   
					highScores.load();
					// topScore is kept at least 1, because it seeds the game level when play
					// starts.
					if(highScores.topScore>0) { topScore=highScores.topScore; }
					else { highScores.topScore=1; topScore=1; }
					break;
				case 6: 
					arrowUpImage=Image.createImage("/intro/au.png"); arrowDownImage=Image.createImage("/intro/ad.png"); break; 
				default: 
					// Resets the counter so the intro's own frame count starts from zero.
					if(frameCounter>35) { setState(1); frameCounter=0; loadingImage=null; }
					break;
				}
			} catch(Exception e) { } break;
		case 1://INTRO_PAGE:
			if((GameCanvas.keyMask&0x4020)!=0) { setState(2); } 
			frameCounter++; if(frameCounter>10) { frameCounter=0; }  
			break;
		case 2://MAIN_PAGE: 
			// Selection wraps: moving up from 0 lands on 5, and moving down from 5 lands on 0. The
			// up bit is tested first, so if both bits are set only up applies.
			if((GameCanvas.keyMask&0x404)!=0) { selectedItem--;  if (selectedItem < 0) { selectedItem = menuItems.length-1; } 
			}else { if((GameCanvas.keyMask&0x900)!=0) { selectedItem++; if (selectedItem > menuItems.length-1) { selectedItem = 0; } } } 
			if((GameCanvas.keyMask&0x4020)!=0) {  switch (selectedItem) {
				case 0: setState(10); break;
				case 1: setState(4); break;
				case 2: setState(3); break;
				case 3: setState(6); break;
				case 4: setState(7); break;
				case 5: setState(8); break;
				}  
			} 
			break; 
		case 3: //INSTRUCTIONS_PAGE:
			if((GameCanvas.keyMask&0x400)!=0 && scrollOffset != 0) { scrollOffset--; }
			// The limit (size-1)/linesPerPage equals numPages in drawTextPage, so the offset
			// cannot pass the last page.
			if((GameCanvas.keyMask&0x800)!=0 && scrollOffset < (textLines.size() - 1) / linesPerPage) { scrollOffset++; }
			if((GameCanvas.keyMask&0x10000)!=0) { setState(2); } break;
		case 4: //STORY_PAGE:
			if((GameCanvas.keyMask&0x400)!=0 && scrollOffset != 0) { scrollOffset--; }
			if((GameCanvas.keyMask&0x800)!=0 && scrollOffset < (textLines.size() - 1) / linesPerPage) { scrollOffset++; }
			if((GameCanvas.keyMask&0x10000)!=0) { setState(2); } break; 
		case 5: //SOUNDSETTINGS_PAGE:
			// Raising the volume from the floor of 1 lands on 10; after that it rises in steps of
			// 10 while below 100, so 1 goes to 10, 20, and on to 100.
			if((GameCanvas.keyMask&0x2000)!=0 ) { if(GameCanvas.soundMode==0) { 
				if(soundPlayer.volume==1) { soundPlayer.playing = true; soundPlayer.volume+=9;	
				}else if(soundPlayer.volume<100) { soundPlayer.playing = true; soundPlayer.volume+=10; }
				soundPlayer.apply(); }
			}
			if((GameCanvas.keyMask&0x1000)!=0 ) { if(GameCanvas.soundMode==0) {
				// Lowering from 10 gives 0, which is turned into 1 with playback stopped; 1 is the
				// floor that the raise branch above expects.
				if(soundPlayer.volume>0) { soundPlayer.volume-=10; }
				if(soundPlayer.volume<=0) { soundPlayer.volume=1; soundPlayer.stop(); soundPlayer.playing = false; }
				soundPlayer.apply();  }
			}
			if((GameCanvas.keyMask&0x400)!=0 && GameCanvas.soundMode==1) { GameCanvas.soundMode=0; }
			if((GameCanvas.keyMask&0x800)!=0 && GameCanvas.soundMode==0) { GameCanvas.soundMode=1; } 
			// The confirm bit toggles playing only on row 1. Then, on either row, a playing player
			// restarts at volume 10 and a stopped one is stopped again.
			if((GameCanvas.keyMask&0x4020)!=0) { if(GameCanvas.soundMode==1) { soundPlayer.playing = !soundPlayer.playing; } 
			if(soundPlayer.playing) { soundPlayer.volume = 10; soundPlayer.apply();  }else { soundPlayer.stop(); soundPlayer.apply(); } }  
			if((GameCanvas.keyMask&0x10000)!=0) { setState(2); } break; 
		case 6: //TOPSCORE_PAGE:
			if((GameCanvas.keyMask&0x10000)!=0) { setState(2); } break;  
		case 7: //ABOUT_PAGE:
			if((GameCanvas.keyMask&0x400)!=0 && scrollOffset != 0) { scrollOffset--; }
			if((GameCanvas.keyMask&0x800)!=0 && scrollOffset < (textLines.size() - 1) / linesPerPage) { scrollOffset++; }
			if((GameCanvas.keyMask&0x10000)!=0) { setState(2); } break;
		case 8: //EXIT_PAGE:
			if((GameCanvas.keyMask&0x10000)!=0) { setState(2); }
			if((GameCanvas.keyMask&0x8000)!=0) {
				// On exit the highest level reached is copied into highScores along with the sound
				// flag before the canvas quits.
				if(GameCanvas.gameCreated) { if(GameCanvas.game.level>topScore) { topScore=GameCanvas.game.level; highScores.topScore=topScore; } }
				highScores.soundEnabled=soundPlayer.playing;
				GameCanvas.quit();
			} break;
		case 11: //HIGHSCORE_PAGE: 
			// OK needs at least one character; the name goes in at the rank checkHighScore found,
			// and the top-score page follows.
			if((GameCanvas.keyMask&0x8000)!=0 && nameBuffer.length() > 0 ) {
				playerName=nameBuffer.toString(); nameBuffer.setLength(0); highScores.insertScore(newScoreRank, lastScore, playerName); 
				setState(6); System.out.println(playerName+" g_iPlayerPosition "+newScoreRank); 
			} if((GameCanvas.keyMask&0x10000)!=0) {  nameBuffer.setLength(0); setState(2); }
			// Resetting lastKeyIndex makes the next digit append a new character rather than cycle
			// the one that is now last.
			if((GameCanvas.keyMask&0x80000)!=0 && nameBuffer.length() > 0 ) { nameBuffer.setLength(nameBuffer.length()-1); lastKeyIndex=-1; } 
			// each key appends its first character or, pressed again in time, cycles the last one
			if((GameCanvas.keyMask&0x1)!=0 ) {
				if((nameBuffer.length() < 8 && (lastKeyIndex != 0 || (lastKeyIndex == 0 && cursorTimer==0)))) { lastKeyIndex=0; charIndex = 0; nameBuffer.append(zeroKeys[charIndex]); }
					else if ((nameBuffer.length() < 8) ||(nameBuffer.length() == 8 && cursorTimer>0)) { if (charIndex < zeroKeys.length - 1) { charIndex++; }else { charIndex = 0;  }
						nameBuffer.setCharAt(nameBuffer.length() - 1, zeroKeys[charIndex]); }
				cursorTimer = 20;
			} if((GameCanvas.keyMask&0x2)!=0 ) {
				if((nameBuffer.length() < 8 && (lastKeyIndex != 1 || (lastKeyIndex == 1 && cursorTimer==0)))) { lastKeyIndex=1; charIndex = 0; nameBuffer.append(oneKeys[charIndex]); }
					else if ((nameBuffer.length() < 8) ||(nameBuffer.length() == 8 && cursorTimer>0)) { if (charIndex < oneKeys.length - 1) { charIndex++; }else { charIndex = 0;  }
						nameBuffer.setCharAt(nameBuffer.length() - 1, oneKeys[charIndex]); }
				cursorTimer = 20;
			} if((GameCanvas.keyMask&0x4)!=0 ) {
				// Example: pressing this key twice within 20 frames gives 'a' and then 'b'; a
				// third and fourth press give 'c' and '2', and a fifth wraps to 'a'. Once
				// cursorTimer reaches 0, the next press appends a fresh 'a'.
				if((nameBuffer.length() < 8 && (lastKeyIndex != 2 || (lastKeyIndex == 2 && cursorTimer==0)))) { lastKeyIndex=2; charIndex = 0; nameBuffer.append(twoKeys[charIndex]); }
					else if ((nameBuffer.length() < 8) ||(nameBuffer.length() == 8 && cursorTimer>0)) { if (charIndex < twoKeys.length - 1) { charIndex++; }else { charIndex = 0;  }
						nameBuffer.setCharAt(nameBuffer.length() - 1, twoKeys[charIndex]); }
				cursorTimer = 20;
			} if((GameCanvas.keyMask&0x8)!=0 ) {
				if((nameBuffer.length() < 8 && (lastKeyIndex != 3 || (lastKeyIndex == 3 && cursorTimer==0)))) { lastKeyIndex=3; charIndex = 0; nameBuffer.append(threeKeys[charIndex]); }
					else if ((nameBuffer.length() < 8) ||(nameBuffer.length() == 8 && cursorTimer>0)) { if (charIndex < threeKeys.length - 1) { charIndex++; }else { charIndex = 0;  }
						nameBuffer.setCharAt(nameBuffer.length() - 1, threeKeys[charIndex]); }
				cursorTimer = 20;
			} if((GameCanvas.keyMask&0x10)!=0 ) {	            	 
				if((nameBuffer.length() < 8 && (lastKeyIndex != 4 || (lastKeyIndex == 4 && cursorTimer==0)))) { lastKeyIndex=4; charIndex = 0; nameBuffer.append(fourKeys[charIndex]); }
					else if ((nameBuffer.length() < 8) ||(nameBuffer.length() == 8 && cursorTimer>0)) { if (charIndex < fourKeys.length - 1) { charIndex++; }else { charIndex = 0; }
						nameBuffer.setCharAt(nameBuffer.length() - 1, fourKeys[charIndex]); }
				cursorTimer = 20;
			} if((GameCanvas.keyMask&0x20)!=0 ) {	            	 
				if((nameBuffer.length() < 8 && (lastKeyIndex != 5 || (lastKeyIndex == 5 && cursorTimer==0)))) { lastKeyIndex=5; charIndex = 0; nameBuffer.append(fiveKeys[charIndex]); }
					else if ((nameBuffer.length() < 8) ||(nameBuffer.length() == 8 && cursorTimer>0)) { if (charIndex < fiveKeys.length - 1) { charIndex++; }else { charIndex = 0; }
						nameBuffer.setCharAt(nameBuffer.length() - 1, fiveKeys[charIndex]); }
				cursorTimer = 20;
			} if((GameCanvas.keyMask&0x40)!=0 ) {	
				if((nameBuffer.length() < 8 && (lastKeyIndex != 6 || (lastKeyIndex == 6 && cursorTimer==0)))) { lastKeyIndex=6; charIndex = 0; nameBuffer.append(sixKeys[charIndex]); }
					else if ((nameBuffer.length() < 8) ||(nameBuffer.length() == 8 && cursorTimer>0)) { if (charIndex < sixKeys.length - 1) { charIndex++; }else { charIndex = 0; }
						nameBuffer.setCharAt(nameBuffer.length() - 1, sixKeys[charIndex]); }
				cursorTimer = 20;
			} if((GameCanvas.keyMask&0x80)!=0 ) {	
				if((nameBuffer.length() < 8 && (lastKeyIndex != 7 || (lastKeyIndex == 7 && cursorTimer==0)))) { lastKeyIndex=7; charIndex = 0; nameBuffer.append(sevenKeys[charIndex]); }
					else if ((nameBuffer.length() < 8) ||(nameBuffer.length() == 8 && cursorTimer>0)) { if (charIndex < sevenKeys.length - 1) { charIndex++; }else { charIndex = 0; }
						nameBuffer.setCharAt(nameBuffer.length() - 1, sevenKeys[charIndex]); }
				cursorTimer = 20;
			} if((GameCanvas.keyMask&0x100)!=0 ) {	  
				if((nameBuffer.length() < 8 && (lastKeyIndex != 8 || (lastKeyIndex == 8 && cursorTimer==0)))) { lastKeyIndex=8; charIndex = 0; nameBuffer.append(eightKeys[charIndex]); }
					else if ((nameBuffer.length() < 8) ||(nameBuffer.length() == 8 && cursorTimer>0)) { if (charIndex < eightKeys.length - 1) { charIndex++; }else { charIndex = 0; }
						nameBuffer.setCharAt(nameBuffer.length() - 1, eightKeys[charIndex]); }
				cursorTimer = 20;
			} if((GameCanvas.keyMask&0x200)!=0 ) {	        
				// This table has five entries, so cycling wraps after '9'.
				if((nameBuffer.length() < 8 && (lastKeyIndex != 9 || (lastKeyIndex == 9 && cursorTimer==0)))) { lastKeyIndex=9; charIndex = 0; nameBuffer.append(nineKeys[charIndex]); }
					else if ((nameBuffer.length() < 8) ||(nameBuffer.length() == 8 && cursorTimer>0)) { if (charIndex < nineKeys.length - 1) { charIndex++; }else { charIndex = 0; }
						nameBuffer.setCharAt(nameBuffer.length() - 1, nineKeys[charIndex]); } 
				cursorTimer = 20;
			} 			
			break;  
		case 12: //ONLINESCORE_PAGE:
			if((GameCanvas.keyMask&0x8000)!=0) {
				// The finally block returns to the main menu whether or not the thread starts.
				try { networkThread = new NetworkThread(1); networkThread.start(); } catch (Exception e) { System.out.println("error in connection "+e); } finally { setState(2); }
			} if((GameCanvas.keyMask&0x10000)!=0) { setState(2); }
			if((GameCanvas.keyMask&0x400)!=0 && scrollOffset != 0) { scrollOffset--; }
			if((GameCanvas.keyMask&0x800)!=0 && scrollOffset < (textLines.size() - 1) / linesPerPage) { scrollOffset++; }
			if((GameCanvas.keyMask&0x10000)!=0) { setState(2); } 
			break; 
		case 14:
			// Either answer goes on to the splash state 0: NO with sound off at volume 0, YES with
			// sound on at volume 100.
			if((GameCanvas.keyMask&0x10000)!=0) {  soundPlayer.playing = false; soundPlayer.volume = 0; setState(0); break; }
			if((GameCanvas.keyMask&0x8000)!=0) { soundPlayer.playing = true; soundPlayer.volume = 100;  setState(0); break; }
		}
	}

	/**
	 * Draws one page of lines centred at x=64 from y=39, moving down lineSpacing pixels per line;
	 * anchor 17 is Graphics.TOP|Graphics.HCENTER.
	 */
	private static void drawTextPage(Graphics g, Vector textArray, int linesOnPage, int lineSpacing, int startXPos, int startYPos, int currentPage) {
		// The number of lines per page is copied into
		// linesPerPage, which the scroll checks in update divide by, so a text page must be
		// painted at least once before its scroll keys are handled. For example, 20 lines at 7 per
		// page gives numPages = 19/7 = 2, so offsets run 0..2 and the last page shows lines
		// 14..19.
		int numPages = (textArray.size() - 1) / linesOnPage;int startingIndex = currentPage * linesOnPage;linesPerPage=linesOnPage;textY=39;
		g.setColor(0);
		g.setFont(menuFont);
		if (startingIndex + linesOnPage < textArray.size()) {
			for (int index = startingIndex; index < startingIndex + linesOnPage; index++) {
				g.drawString(textArray.elementAt(index).toString(), 64,textY, 17);	textY = textY + lineSpacing; 	
			}  
		} else {
			for (int index = startingIndex; index < textArray.size(); index++) {
				g.drawString(textArray.elementAt(index).toString(), 64,textY, 17); textY = textY + lineSpacing; 				
			} 	
		} 
		// Arrows appear only when there is more than one page. Down shows on every page before the
		// last and up on every page after the first, both judged from the static scrollOffset.
		if (numPages != 0) { 
			if (scrollOffset >= 0 && scrollOffset < numPages)
				g.drawImage(arrowDownImage, 64,116, 17);//down arrow  
			if (scrollOffset > 0 && scrollOffset <= numPages)
				g.drawImage(arrowUpImage, 64,25, 17);//up arrow 
		}
	}

	// '^' forces a line break; other lines are wrapped at spaces to fit the width
	private static Vector wrapText(String text, int availableWidth) {
        // tempString holds the line being built and tempString2 the word being collected along
        // with its trailing space; a word is only measured when a space or '^' ends it.
        char ch;
        Vector outputString=new Vector(0);
        
        StringBuffer tempString=new StringBuffer();
        StringBuffer tempString2=new StringBuffer();
        int length = text.length();int i = 0;
        while (i < length) 
        {
                ch = text.charAt(i++); /* Convert character stream to string at every space */               
                // '^' ends the current line after the word being collected, so "^^" produces an
                // empty line. A word that does not fit goes on a line of its own.
                if(ch=='^' ) { if ((menuFont.stringWidth(tempString.toString()+tempString2.toString())) >= (availableWidth - 10)) { outputString.addElement(tempString.toString()); tempString.delete(0, tempString.length()); }
                	tempString.append(tempString2); tempString2.delete(0, tempString2.length()); outputString.addElement(tempString.toString()); tempString.delete(0, tempString.length()); continue; }
                if (ch == ' ') { 
                	tempString2.append(ch); 
                	// The line plus the new word must stay under availableWidth-10 pixels. If it
                	// does not, the line is emitted and the word starts the next line.
                	if ((menuFont.stringWidth(tempString.toString()+tempString2.toString())) < (availableWidth - 10)) { 
                		tempString.append(tempString2); tempString2.delete(0, tempString2.length()); continue; 
                	} else {
                		outputString.addElement(tempString.toString()); tempString.delete(0, tempString.length()); 
                		tempString.append(tempString2); tempString2.delete(0, tempString2.length());
                	}
                } else { tempString2.append(ch); } 
        } /* now grab the last part of the string */
        // The last word has no space after it, so it is measured here: it joins the current line
        // if it fits, otherwise both are emitted as separate lines.
        if ((menuFont.stringWidth(tempString.toString()+tempString2.toString())) < (availableWidth - 10)) { 
        	if(tempString2.charAt(0)=='^') { tempString2.deleteCharAt(0); }
        	tempString.append(tempString2); outputString.addElement(tempString.toString()); 
        } else {
        	if(tempString2.charAt(0)=='^') { tempString2.deleteCharAt(0); }
        	outputString.addElement(tempString.toString()); outputString.addElement(tempString2.toString());
        }  
        return outputString;
	}

	/**
	 * Labels sit 2 pixels in from the bottom-left corner in white, anchored by their bottom edge
	 * at y=126.
	 */
	public static void drawLeftSoftKey(Graphics g,String drawSoftKeyStr) { 
		g.setColor(16777215);  g.drawString(drawSoftKeyStr, 2,126,Graphics.BOTTOM|Graphics.LEFT); 
	}

	/**
	 * Mirrors drawLeftSoftKey, right-aligned 2 pixels in from the right edge.
	 */
	public static void drawRightSoftKey(Graphics g,String drawSoftKeyStr) { 
		g.setColor(16777215); g.drawString(drawSoftKeyStr, 126,126,Graphics.BOTTOM|Graphics.RIGHT); 
	}

	/**
	 * The rank is the first index whose stored score is below playerScore. For scores 50, 40, 30,
	 * 20, 10, a score of 35 gets rank 2. A tie does not rank, so 10 against a lowest entry of 10
	 * returns to the menu.
	 */
	protected final void checkHighScore(int playerScore) {
		lastScore = playerScore; playerName = ""; newScoreRank = -1; int iSize =highScores.scores.length; int iScoreRank = -1; 
		for(int k = 0; k < iSize; k++) { if(playerScore > highScores.scores[k]) { iScoreRank = k; break; } else { iScoreRank = -1;  }; }
		// The debug print always reads five entries, whatever the length of the scores array.
		newScoreRank = iScoreRank; if (iScoreRank != -1 ) { for(int k = 0; k < 5; k++) { System.out.println(highScores.names[k]+"   "+highScores.scores[k]); } setState(11);
		}else { selectedItem=0; setState(2); }
	}

	// fills the top lists from '~'-separated name/score pairs
	static void parseScores(String str)
	{
		// Each pair is assumed to be laid out as name, two separator characters, score, two
		// separator characters. For example, "ann~~12~~bob~~9~~" yields ann/12 and then bob/9.
		int ind = 0;

		for (int a = 0; a < 5; a++)
			{
				// Resets all five slots first, so entries beyond those parsed read "empty" and
				// "--".
				topNames[a] = "empty";
				topScores[a] = "--";
			} 
		String strTemp=null;
		str = str.trim();
		// The string null~~null leaves the defaults in place.
		if (!(str.equals("null~~null"))) {
			// The loop stops once two or fewer characters remain.
			while (str.length() > 2)
			{
				int t = str.indexOf('~');
				String s = str.substring(0, t);
				topNames[ind] = s;
				// Skips the name plus the two separator characters that follow it.
				str = str.substring(s.length() + 2, str.length());
				t = str.indexOf('~');
				s = str.substring(0, t);
				topScores[ind] = s;
				str = str.substring(s.length() + 2, str.length());
				ind++;
			}
		}
	}

	/**
	 * Draws a filled triangle from six vertical lines: a single point at x=36 widening to 11
	 * pixels tall at x=31, centred on y.
	 */
	public static void drawSelectionArrow(Graphics graphics, int x, int y, int w, int h) {
		graphics.setColor(0,0,0);  
		for (int i = 0; i < 6; i++) {
			graphics.drawLine(36-i, y-i, 36-i, y+i);
		}
	}  
}
