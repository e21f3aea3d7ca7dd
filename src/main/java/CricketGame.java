/*
 * Runs a 128 x 128 cricket batting game as a frame-driven state machine. update() reads the bit
 * masks in GameCanvas.keyFlags and moves g_eState between these states: loading (0), level select
 * (1), match briefing (2), play (3), pause menu (4), win (5), loss (6), new-game confirmation (15)
 * and a routing state (10). render() draws the matching screen. Loading is spread over successive
 * state-0 frames, one resource group per loadingCounter value, so the sprites exist before
 * applyLevel or resetRound touch them. In state 3, render calls drawPlayScreen, which both
 * advances and draws a delivery: run-up, incoming ball, an aiming panel, the shot's flight with
 * bounces and obstacles, and stump or fielder contact. Each delivery ends in recordBallResult;
 * once a sprite frame timer passes g_iDelay, resetRound prepares the next ball and the level's win
 * or loss test picks state 5 or 6.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All game state lives in the fields at the bottom. The images, layer offsets and scroll speeds
 * are static, so every instance shares them and they keep their values when a new instance is
 * created.
 */
final class CricketGame
{

/**
 * Loads the backdrop and the first ball image, places the scroll layers and distance markers,
 * fills runTable and starts in the loading state. The remaining images and every sprite are
 * created later by update() in state 0.
 */
public CricketGame(GameCanvas canvas)
{
	myCanvas = canvas;
    try
    {
        // A failure on either call is swallowed and leaves that image null; if the first call
        // throws, the second is not attempted.
        backgroundImage = Image.createImage("/game/bg.png");
        ballImages[0] = Image.createImage("/game/ball0.png");
    }
    catch(Exception exception) { }

        // These are temporary offsets. Loading (counter 16) and resetRound replace all three with
        // -(g_iOutCurr + g_iOutIncr), which is -620.
        g_iBottomGroundX = -144;
        g_iBackgroundX = -700;
        g_iTopGroundX = -570;

        // The four markers are 128 px apart, one screen width. drawPlayScreen shifts them together
        // with the top layer, and resetRound restores these same values.
        g_iMarkerX1 = -100;
        g_iMarkerX2 = 28;
        g_iMarkerX3 = 156;
        g_iMarkerX4 = 284;

    	// Entries 1 to 5 get their own index. The next loop makes entries 6 to 9 fall back down,
    	// for example k = 6 gives 4 and k = 9 gives 1. Entry 0 stays 0.
    	for (int j = 1; j <= 5; j++)
           runTable[j] = j;

        for (int k = 6; k < 10; k++)
    		runTable[k] = 10 - k;

        // Starting in the loading state lets update() create the sprites frame by frame.
        setState(0);
}

	/**
	 * Prepares the chosen level. Every case from 1 to 4 does the same work: a full resetRound only
	 * when freshGame is set, then it reactivates the fielder, returns both players to x = 64 and
	 * builds a fresh target and ball log through initOverResults. It uses the sprites created
	 * during loading, so it must not run before state 0 has finished.
	 */
	private void applyLevel(int i)
	{
	    switch(i)
	    {
	    case 1: // '\001'
	        // resetRound must come before initOverResults. With g_iBallsB at 0, resetRound bumps
	        // g_iOversDone (0 % 6 == 0), and initOverResults then clears it back to 0.
	        if(freshGame)
	        	resetRound();
	        
	        fielder.active = true;
	        
	        resetPlayers();
	        
	        initOverResults();
	        break;

	    case 2: // '\002'
	        if(freshGame)
	        	resetRound();
	        fielder.active = true;
	        
	        resetPlayers();
	        initOverResults();
	        break;

	    case 3: // '\003'
	        if(freshGame)
	        	resetRound();
	        fielder.active = true;
	        
	        resetPlayers();
	        initOverResults();
	        break;

	    case 4: // '\004'
	        if(freshGame)
	        	resetRound();
	        fielder.active = true;
	        
	        resetPlayers();
	        initOverResults();
	        break;
	    }
	    // This is the number of frames a sprite frame timer must exceed before drawPlayScreen ends
	    // the round. recordBallResult raises it to 36 for results that show a panel. A level
	    // outside 1 to 4 reaches only this line.
	    g_iDelay = 30;
	}

	/**
	 * Advances the menu and flow logic by one frame: each case tests keyFlags bits and calls
	 * setState. The in-game simulation is not here; it runs in drawPlayScreen, reached from
	 * render() in state 3.
	 */
	public final void update()
	{
	    switch(g_eState)
	    {
	    // Loading state. On a first run, each frame loads the one resource group chosen by
	    // loadingCounter. When GameCanvas.imagesLoaded is already set, it instead waits for the
	    // counter to pass 21 and then prepares the level.
	    case 0: // '\0'
	        if(!GameCanvas.imagesLoaded)
	            try
	            {
	                // Counter values without a case load nothing, which lets the Loading
	                // percentage climb between groups. The groups depend on this order: counter 11
	                // places obstacles and may position the fielder built at counter 4, and
	                // counter 16 must come last.
	                switch(loadingCounter)
	                {
	                
	                case 3:
	                    // The null checks keep an image that is already held, while the stump
	                    // sprites are rebuilt every time this group runs.
	                    if(groundImage == null)
	                        groundImage = Image.createImage("/game/ground.png");
	                    if(rightStumpImage == null)
	                        rightStumpImage = Image.createImage("/game/stump1.png");
	                    if(leftStumpImage == null)
	                        leftStumpImage = Image.createImage("/game/stump4.png");
	                    // Both broken-stump slots are filled from the same resource.
	                    brokenStumpImages[0] = Image.createImage("/game/stump3.png");
	                    brokenStumpImages[1] = Image.createImage("/game/stump3.png");
	                    stumpSpriteLeft = new StumpSprite(this, leftStumpImage);
	                    // Both stumps stand 4 px above the ground line (118 - 4 = 114).
	                    // drawPlayScreen recomputes their x from the bottom layer offset on every
	                    // frame.
	                    stumpSpriteLeft.setPosition(-10, g_iGround - 4);
	                    stumpSpriteRight = new StumpSprite(this, rightStumpImage);
	                    stumpSpriteRight.setPosition(-306, g_iGround - 4);
	                    g_iOnGround0 = 0;
	                    break;

	                case 4: // '\004'
	                    // Loop bounds come from the array lengths, so frames 0 to 10 are read here
	                    // and 0 to 1 in the next loop. A missing file throws and skips the rest of
	                    // this group. Because the counter still advances, the group is not
	                    // retried.
	                    for(int i = 0; i < bowlerImages.length; i++)
	                        bowlerImages[i] = Image.createImage((new StringBuffer()).append("/game/kalia").append(i).append(".png").toString());

	                    
	                    for(int j = 0; j < fielderImage.length; j++)
	                        fielderImage[j] = Image.createImage((new StringBuffer()).append("/game/dholu").append(j).append(".png").toString());

	                    // The fielder must exist before counter 11, whose placeFielders call may
	                    // position it.
	                    fielder = new Fielder(this);
	                    break;

	                case 5: // '\005'
	                    // Slots 1 and 2 receive the same picture as slot 0 from the constructor.
	                    // The collision tests read only slot 0's width and height.
	                    for(int k = 1; k < ballImages.length; k++)
	                        ballImages[k] = Image.createImage("/game/ball0.png");

	                    for(int l = 0; l < ballBounceImages.length; l++)
	                        ballBounceImages[l] = Image.createImage((new StringBuffer()).append("/game/ball_bounce").append(l).append(".png").toString());

	                    // The batsman sprite is created here, and the per-ball flags start as at
	                    // the beginning of a delivery, with the bowling phase active.
	                    batsmanSprite = new Batsman(this);
	                    g_btPlayBowling = true;
	                    ballHit = false;
	                    ballOut = false;
	                    g_bBowled = false;
	                    break;

	                case 6: // '\006'
	                    ball = new Ball();
	                    break;

	                case 10: // '\n'
	                    // Set A lists its seven frames explicitly. Sets B and C build the same
	                    // seven paths in their loops, because each name is the prefix followed by
	                    // 0 and the index.
	                    batsmanFramesA[0] = Image.createImage("/game/raju00.png");
	                    batsmanFramesA[1] = Image.createImage("/game/raju01.png");
	                    batsmanFramesA[2] = Image.createImage("/game/raju02.png");
	                    batsmanFramesA[3] = Image.createImage("/game/raju03.png");
	                    batsmanFramesA[4] = Image.createImage("/game/raju04.png");
	                    batsmanFramesA[5] = Image.createImage("/game/raju05.png");
	                    batsmanFramesA[6] = Image.createImage("/game/raju06.png");
	                    for(int i1 = 0; i1 < batsmanFramesB.length; i1++)
	                        batsmanFramesB[i1] = Image.createImage((new StringBuffer()).append("/game/raju0").append(i1).append(".png").toString());

	                    for(int j1 = 0; j1 < batsmanFramesC.length; j1++)
	                        batsmanFramesC[j1] = Image.createImage((new StringBuffer()).append("/game/raju0").append(j1).append(".png").toString());

	                    // The bowler starts 4 px above the ground at x = -276, left of the screen.
	                    // drawPlayScreen later repositions it relative to the right stump.
	                    bowlerSprite = new BowlerSprite(this);
	                    bowlerSprite.setPosition(-276, g_iGround - 4);
	                    break;

	                case 11: // '\013'
	                    // Bull A starts in state 0 and bull B in state 2. drawPlayScreen puts each
	                    // back into that same state whenever it leaves the visible range.
	                    bullImage1 = Image.createImage("/game/bull01.png");
	                    bullImage2 = Image.createImage("/game/bull02.png");
	                    bullSpriteA = new BullSprite(this);
	                    bullSpriteB = new BullSprite(this);
	                    bullSpriteA.setState(0);
	                    bullSpriteB.setState(2);
	                    // Resetting the placement count first restarts the every-third-placement
	                    // rule in placeFielders.
	                    g_iPlacements = 0;
	                    placeFielders();
	                    g_iDinoTimer = 0;
	                    g_iDinoX = 0;
	                    // The score banner starts 32 px above the screen. drawPlayScreen halves it
	                    // each frame: -32, -16, -8, -4, -2, -1. It then stays at -1, because -1 >>
	                    // 1 is still -1.
	                    g_iBannerY = -32;
	                    break;

	                case 12: // '\f'
	                    // The flyer picture is loaded lazily here. resetRound drops it, and
	                    // placeFielders reloads it when a placement triggers the flyer.
	                    if(dinoImage == null)
	                        dinoImage = Image.createImage("/game/flyingdino.png");
	                    break;

	                case 15: // '\017'
	                    g_iDelay = 30;
	                    break;

	                case 16: // '\020'
	                    // Last group. The static flag makes later visits to state 0 skip loading;
	                    // the three layers move to -620 and the player goes to level select.
	                    GameCanvas.imagesLoaded = true;
	                    g_iBackgroundX = -g_iOutCurr - g_iOutIncr;
	                    g_iTopGroundX = -g_iOutCurr - g_iOutIncr;
	                    g_iBottomGroundX = -g_iOutCurr - g_iOutIncr;
	                    setState(1);
	                    System.out.println("  Loading all images ");
	                    break;
	                }
	            }
	            catch(Exception exception) {
	            	System.out.println("exception in  g_iloadingCounter "+loadingCounter+" error is "+exception);
	            }
	        else
	            if(loadingCounter > 21)
	            {
	            	// applyLevel runs before freshGame is cleared, so a new game gets a full
	            	// resetRound.
	            	applyLevel(level);
	                g_iBackgroundX = -g_iOutCurr - g_iOutIncr;
	                g_iTopGroundX = -g_iOutCurr - g_iOutIncr;
	                g_iBottomGroundX = -g_iOutCurr - g_iOutIncr;
	                loadingCounter = 0;
	                // A new game returns to level select with the score and menu option cleared.
	                // Otherwise play resumes at the briefing, and applyLevel runs a second time
	                // with freshGame false, which rolls a new target and clears the ball log
	                // again.
	                if(freshGame)
	                {
	                    System.out.println(" initialize all variables");
	                    loadingCounter = 0;
	                    g_iOption = 0;
	                    score = 0;
	                    setState(1);
	                    freshGame = false;
	                } else
	                {
	                    setState(2);
	                    applyLevel(level);
	                }
	                System.out.println("  don't Load all images ");
	            }
	        // Counts every state-0 frame, both while loading groups and while waiting on the
	        // reload path.
	        loadingCounter++;
	        System.out.println("Value of g_iloadingCounter "+loadingCounter);
	        break;
	    // Level select. Bits 0x4020 or 0x20 start the selected level at the briefing. Bits 0x400
	    // or 4 step down, wrapping from level 1 to the highest unlocked level. Bits 0x800 or 0x100
	    // step up only while below that level. Bit 0x10000 leaves through state 10.
	    case 1: // '\001'
	        if((GameCanvas.keyFlags & 0x4020) != 0 || (GameCanvas.keyFlags & 0x20) != 0)
	        {
	        	setState(2);
	        	applyLevel(level);
	        	// The lock picture is needed only on this screen, and setState(1) loads it again
	        	// on the next visit.
	        	lockImage = null;
	            break;
	        }
	        if((GameCanvas.keyFlags & 0x400) != 0 || (GameCanvas.keyFlags & 4) != 0)
	        {
	        	if(level > 1)
	        	{	
	        		level--;
	        	}
	        	else
	        	{
	        		// Wrap-around: with levels 1 to 3 unlocked, stepping down from 1 selects 3.
	        		level = MenuScreen.highScores.unlockedLevel;
	        	}
	        	break;
	        	
	        }
	        if((GameCanvas.keyFlags & 0x800) != 0 || (GameCanvas.keyFlags & 0x100) != 0)
	        {
	            if(level < MenuScreen.highScores.unlockedLevel)
	            {
	                // For example, 1 + (1 % 4) = 2 and 1 + (3 % 4) = 4, while level 4 would map
	                // back to 1.
	                level = 1 + (level % 4);
	            }
	            break;
	            
	        }
	        if((GameCanvas.keyFlags & 0x10000) != 0)
	        {
	            g_iOption = 0;
	            setState(10);
	            break;
	        }
	        break;

	    // Briefing screen. Both tests run in the same frame, so if both masks are present the
	    // later one wins and the game returns to level select.
	    case 2: // '\002'
	        if((GameCanvas.keyFlags & 0x4020) != 0 || (GameCanvas.keyFlags & 0x20) != 0)
	            setState(3);
	        if((GameCanvas.keyFlags & 0x10000) != 0)
	        	setState(1);
	        break;

	    // Play state. Bit 0x10000 opens the pause menu. The shot bits act only while the aiming
	    // panel is open and its timer has counted past 1, which happens after the panel has
	    // finished sliding in.
	    case 3: // '\003'
	    	
	        if((GameCanvas.keyFlags & 0x10000) != 0)
	            setState(4);
	        if((GameCanvas.keyFlags & 0x4020) != 0 || (GameCanvas.keyFlags & 0x20) != 0)
	        {
	            if(shotTimer > 1)
	            {
	                shotTimer = 0;
	                // The swinging value is compared with the target by absolute value, and levels
	                // 3 and 4 also accept the second target. A match follows the same path as the
	                // timer running out in drawPlayScreen: the bowler goes to state 4, the layers
	                // scroll backwards at the ball's speed, and g_bBowled is set, which sends the
	                // ball into the stump test.
	                int absDx = Math.abs(shotDx);
	                if((absDx == shotAbsX) || ((level == 3 || level == 4) && absDx == altShotAbsX))
	                {	
	                    bowlerSprite.setState(4);
	                    // Reverse scrolling splits the ball speed among the layers. With speed 20,
	                    // the bottom moves -20, the background -4 and the top -8 per frame, using
	                    // integer division.
	                    g_iBottomGroundSpeed = -ball.speed;
	                    g_iBackgroundSpeed = -ball.speed / 5;
	                    g_iTopGroundSpeed = (-ball.speed << 1) / 5;
	                    batsmanSprite.setState(4);
	                    g_bBowled = true;
	                } else
	                {
	                    // Any other value releases the shot. Bowler state 3 with g_btreleased
	                    // cleared lets drawPlayScreen launch the ball once, using the current
	                    // shotDx and shotDy.
	                    bowlerSprite.state = 0;
	                    g_btreleased = false;
	                    bowlerSprite.setState(3);
	                }
	                break;
	            }
	            break;
	        }
	        break;

	    // Pause menu over the three optionStrings. Bits 0x404 move up and 0x900 move down,
	    // wrapping between 0 and 2. A selection resumes play, asks for a new game (state 15) or
	    // leaves through state 10.
	    case 4: // '\004'
	        if((GameCanvas.keyFlags & 0x404) != 0)
	        {
	            g_iOption--;
	            if(g_iOption < 0)
	                g_iOption = 2;
	        } else
	        if((GameCanvas.keyFlags & 0x900) != 0)
	        {
	            g_iOption++;
	            if(g_iOption > 2)
	                g_iOption = 0;
	        }
	        if((GameCanvas.keyFlags & 0x4020) != 0 || (GameCanvas.keyFlags & 0x20) != 0)
	            switch(g_iOption)
	            {
	            case 0: // '\0'
	                setState(3);
	                break;

	            case 1: // '\001'
	                setState(15);
	                break;

	            case 2: // '\002'
	                g_iOption = 0;
	                setState(10);
	                break;
	            }
	        break;

	    // Win screen. Below level 3, the next level is prepared, and reaching a level above
	    // unlockedLevel unlocks it. From level 3 up, the score goes to the recorder and
	    // g_iCountFrame is zeroed, so state 10 routes to loading rather than back to play.
	    case 5: // '\005'
	        if((GameCanvas.keyFlags & 0x4020) != 0 || (GameCanvas.keyFlags & 0x20) != 0)
	        	if(level < 3)
	        	{
	                level++;
	                if(level > MenuScreen.highScores.unlockedLevel)
	                {
	                    // topScore receives the level number here, not the points.
	                    MenuScreen.topScore = level;
	                    MenuScreen.highScores.unlockedLevel = level;
	                }
	                setState(2);
	                applyLevel(level);
	                break;
	        	} else
	            {
	                GameCanvas.scoreRecorder.checkHighScore(score);
	                if(level >= MenuScreen.topScore)
	                    MenuScreen.topScore = level;
	                freshGame = true;
	                g_iCountFrame = 0;
	                setState(10);
	                break;
	            }
	        break;

	    // Loss screen. Bit 0x10000 records the score and goes through state 10 to loading. The
	    // other bits retry by clearing the score and going straight to state 0. Both tests run in
	    // the same frame, and the later one decides the state.
	    case 6: // '\006'
	        if((GameCanvas.keyFlags & 0x10000) != 0)
	        {
	            GameCanvas.scoreRecorder.checkHighScore(score);
	            if(level >= MenuScreen.topScore)
	                MenuScreen.topScore = level;
	            freshGame = true;
	            g_iCountFrame = 0;
	            setState(10);
	        }
	        if((GameCanvas.keyFlags & 0x4020) != 0 || (GameCanvas.keyFlags & 0x20) != 0 || (GameCanvas.keyFlags & 0x8000) != 0)
	        {
	            score = 0;
	            freshGame = true;
	            loadingCounter = 0;
	            setState(0);
	        }
	        break;

	    // States 7 to 9 only pass the bits on: 7 leads to 9, 8 leads to 10, and 9 records the
	    // score before moving to 10.
	    case 7: // '\007'
	        if((GameCanvas.keyFlags & 0x4020) != 0 || (GameCanvas.keyFlags & 0x20) != 0)
	            setState(9);
	        break;

	    case 8: // '\b'
	        if((GameCanvas.keyFlags & 0x4020) != 0)
	            setState(10);
	        break;

	    case 9: // '\t'
	        if((GameCanvas.keyFlags & 0x4020) != 0)
	        {
	            GameCanvas.scoreRecorder.checkHighScore(score);
	            if(level >= MenuScreen.topScore)
	                MenuScreen.topScore = level;
	            freshGame = true;
	            setState(10);
	        }
	        break;

	    // Routing state. It clears held keys and the loading counter, then goes to loading when
	    // g_iCountFrame is 0, which the win and loss exits arrange. Otherwise it goes straight
	    // back to play.
	    case 10: // '\n'
	        GameCanvas.keysHeld = 0;
	        loadingCounter = 0;
	        if(g_iCountFrame == 0)
	            setState(0);
	        else
	            setState(3);
	        break;

	    // New-game confirmation. Bit 0x10000 returns to the pause menu. Bit 0x8000 starts over
	    // through state 0 with freshGame set and the right stump put back in state 0.
	    case 15: // '\017'
	        if((GameCanvas.keyFlags & 0x10000) != 0)
	            setState(4);
	        if((GameCanvas.keyFlags & 0x8000) != 0)
	        {
	            loadingCounter = 0;
	            g_iOption = 0;
	            freshGame = true;
	            if(level >= MenuScreen.topScore)
	                MenuScreen.topScore = level;
	            setState(0);
	        	stumpSpriteRight.setState(0);
	        }
	        break;
	    }
	}

	/**
	 * Fills the whole 128 x 128 screen with the menu colour; it is used under the briefing and the
	 * result screens.
	 */
	private static void drawBackdrop(Graphics g)
	{
	    g.setColor(0x5bef1);
	    g.fillRect(0, 0, 128, 128);
	}

	/**
	 * Rolls the target and sizes the ball log at six slots per over. Math.abs on the remainder
	 * gives 0 to 2 or 0 to 3, so targets span 33-35 at level 1, 35-38 at level 2 and 40-43 at
	 * level 3. Level 4 has no Math.abs, so its remainder keeps the sign of nextInt and its target
	 * spans 39-45.
	 */
	private void initOverResults()
	{
		if (level == 1)
		{
            g_iTarget = 33+ Math.abs(new Random().nextInt()%3);
            ballsPerInnings = null;
            // 18 slots hold three overs of six balls.
            ballsPerInnings = new int[18];
        } else if (level == 2) {
            ballsPerInnings = null;
            ballsPerInnings = new int[18];
            g_iTarget = 35+ Math.abs(new Random().nextInt()%4);
        }
		else if (level == 3) {
            g_iTarget = 40+ Math.abs(new Random().nextInt()%4);
            ballsPerInnings = null;
            // 24 slots give four overs, and the 30 below give five.
            ballsPerInnings = new int[24];
        }
		else if (level == 4) {
            g_iTarget = 42+ new Random().nextInt()%4;
            ballsPerInnings = null;
            ballsPerInnings = new int[30];
        }
        // Every slot starts at -1, which drawScoreBoard shows as _. recordBallResult later writes
        // runs (0 or more) or -2 for a wicket.
        g_iTotalScore = 0;
        for (int i = 0; i < ballsPerInnings.length; i++) {
            ballsPerInnings[i] = -1;
        }
        // Balls bowled, wickets and completed overs restart at 0 for the level.
        g_iBallsB = 0;
        g_iWick = 0;
        g_iOversDone = 0;
	}

	/**
	 * Puts the next obstacles two and three screens ahead, at x = 256 and 384, with a shared
	 * jitter. nextInt() % 3 keeps its sign, so offset is -2 to 2 and each x moves by -20 to +20
	 * px. choice picks which bull takes the first spot. The second spot takes the other bull or
	 * the fielder, each only after the bottom layer has scrolled past -tileWidth, and the second
	 * bull also needs an earlier placement.
	 */
	private void placeFielders()
	{
	    Random random = new Random();
	    int offset = random.nextInt() % 3;
	    int choice = Math.abs(random.nextInt()) % 2;
	    if(choice == 0)
	    {
	        // Bull A sits 6 px below the ground line and bull B 4 px below it.
	        bullSpriteA.setPosition(256 + offset * 10, g_iGround + 6);
	        if(Math.abs(random.nextInt()) % 2 == 0)
	        {
	            if(g_iBottomGroundX <= -tileWidth  && g_iPlacements > 0)
	                bullSpriteB.setPosition(384 + offset * 10, g_iGround + 4);
	        } else
	        {
	            if(g_iBottomGroundX <= -tileWidth)
	                fielder.setPosition(384 + offset * 10, g_iGround);
	        }
	    }else
	    if(choice == 1)
	    {
	        bullSpriteB.setPosition(256 + offset * 10, g_iGround + 4);
	        if(Math.abs(random.nextInt()) % 2 == 0)
	        {
	            if(g_iBottomGroundX <= -tileWidth  && g_iPlacements > 0)
	                bullSpriteA.setPosition(384 + offset * 10, g_iGround + 6);
	        } else
	        {
	            if(g_iBottomGroundX <= -tileWidth)
	                fielder.setPosition(384 + offset * 10, g_iGround);
	        }
	    }else
	    if(choice == 2)
	    {
	        if(g_iBottomGroundX <= -tileWidth)
	            fielder.setPosition(256 + offset * 10, g_iGround);
	        if(Math.abs(random.nextInt()) % 2 == 0)
	            bullSpriteA.setPosition(384 + offset * 10, g_iGround + 6);
	        else
	            bullSpriteB.setPosition(384 + offset * 10, g_iGround + 4);
	    }
	    // Every third placement (3, 6, 9 ...) sends the flyer in from x = 170 and reloads its
	    // picture if resetRound dropped it; a failed load is ignored.
	    g_iPlacements++;
	    if(g_iPlacements % 3 == 0)
	    {
	        g_iDinoX = 170;
	        g_OnDino = true;
	        try
	        {
	            if(dinoImage == null)
	                dinoImage = Image.createImage("/game/flyingdino.png");
	        }
	        catch(Exception exception) { }
	    }
	}

	/**
	 * Prints s to standard output after two spaces.
	 */
	private static void log(String s)
	{
	    System.out.println((new StringBuffer()).append("  ").append(s).toString());
	}

	/**
	 * Clears to the sky colour, then tiles the background strip and the ground strip at 128-px
	 * steps (tile << 7 is tile * 128). The background uses anchor 36, BOTTOM|LEFT, with its bottom
	 * edge on y = 95; the ground uses anchor 20, TOP|LEFT, with its top edge there. Copies shifted
	 * by tileWidth and twice tileWidth fill the gap as an offset moves further left. Example: at
	 * backX = -620 the first loop is skipped, since -620 < -512, and the second draws copies at x
	 * = -108, 20 and 148.
	 */
	private void drawScrollingBackground(Graphics g)
	{
	    g.setColor(154, 231, 242);
	    g.fillRect(0, 0, 128, 128);

	    int backX = g_iBackgroundX;
	    int groundX = g_iBottomGroundX;
	    int topX = g_iTopGroundX;

	    if(backX >= -tileWidth)
	    {
	    	for(int tile = 0; tile < 3; tile++)
	    	{
	        	g.drawImage(backgroundImage, (tile << 7) + backX, 95, 36);
	        	if(backX < -tileHalf)
	            		g.drawImage(backgroundImage, (tile << 7) + backX + tileWidth, 95, 36);
	     	}
	     }
	     for(int tile = 0; tile < 3; tile++)
	     {	
	    	g.drawImage(backgroundImage, (tile << 7) + backX + tileWidth, 95, 36);
	     	if(backX < -tileWidthDouble)
	     	{
	     		g.drawImage(backgroundImage, (tile << 7) + backX + tileWidth + tileWidth, 95, 36);
	     	}
	     }
	     // The ground draws four tiles per pass, 512 px in total, with the same shifted-copy
	     // scheme.
	     if(groundX >= -tileWidth)
	     {	
	    	 for(int tile = 0; tile < 4; tile++)
	    	 {
	    		 g.drawImage(groundImage, (tile << 7) + groundX, 95, 20);
	    		 if(topX < -tileHalf)
	    			  g.drawImage(groundImage, (tile << 7) + groundX + tileWidth, 95, 20);
	    	 }
	     }
	     for(int tile = 0; tile < 4; tile++)
	     {
	    	 g.drawImage(groundImage, (tile << 7) + groundX + tileWidth, 95, 20);
	    	 if(groundX < -tileWidthDouble)
	                g.drawImage(groundImage, (tile << 7) + groundX + tileWidth + tileWidth, 95, 20);
	     }
    }
    
/**
 * Prepares the next delivery. Layers go back to -620 at default speeds, the bowling phase is on,
 * sprite timers are cleared, the aiming panel is hidden, stumps and bowler are repositioned, new
 * obstacles are placed, and the per-ball flags and flyer are cleared. drawPlayScreen calls it
 * before testing for a win or loss, so g_iOversDone already counts an over just completed.
 */
private void resetRound()
{
	 g_iBackgroundX = -g_iOutCurr - g_iOutIncr;
	 g_iTopGroundX = -g_iOutCurr - g_iOutIncr;
	 g_iBottomGroundX = -g_iOutCurr - g_iOutIncr;
	
	 g_iBackgroundSpeed = 1;
	 g_iTopGroundSpeed = 2;
	 g_iBottomGroundSpeed = 5;
	 g_btPlayBowling = true;
	
	 // drawPlayScreen ends a round when any of these timers passes g_iDelay, so leftover values
	 // would end the next ball at once.
	 fielder.frameTimer = 0;
	 bowlerSprite.frameTimer = 0;
	 batsmanSprite.frameTimer = 0;
	 fielder.tick = 0;
	
	 bowlerSprite.state = 0;
	 
	  // The aiming panel waits 124 px above the screen with its slide speed ready for the next
	  // opening.
	  g_iPanelY = g_iPanelYMinimum;
	  g_iPanelVY = 64;
	  g_iMarkerX1 = -100;
	  g_iMarkerX2 = 28;
	  g_iMarkerX3 = 156;
	  g_iMarkerX4 = 284;
	  g_iOnGround1 = 0;
	  stumpSpriteLeft.setPosition(-10, g_iGround - 4);
	  // -386 matches the x that drawPlayScreen derives from the bottom offset: -296 + (-620) + 530
	  // = -386.
	  stumpSpriteRight.setPosition(-386, g_iGround - 4);
	  bowlerSprite.setPosition(-276, g_iGround - 4);
	  // Bowler state 5 is one of the conditions drawPlayScreen needs before it opens the aiming
	  // panel.
	  bowlerSprite.setState(5);
	  stumpSpriteRight.setState(0);
	  // placeFielders then counts 1, so a reset does not trigger the every-third-placement flyer.
	  g_iPlacements = 0;
	  placeFielders();
	  g_iOnGround0 = 0;
	  ballHit = false;
	  ballOut = false;
	  g_bBowled = false;
	
	  g_OnResultScreen = false;
	  g_OnScoreBoard = false;
	  shotTimer = 0;
	  g_OnDino = false;
	  dinoImage = null;
	  g_iDinoTimer = 0;
	  g_iBallRun = 0;
	  // recordBallResult has already advanced g_iBallsB, so the over count rises after balls 6,
	  // 12, 18 and so on.
	  if(g_iBallsB % 6 == 0)
	     g_iOversDone += 1;
	  pitchOffset = 0;
	  resetPlayers();
	  g_iDelay = 30;
	  g_iBannerY = -32;
}

/**
 * Puts the batsman in state 0 and the fielder in state 7, both at x = 64 on the ground line.
 */
private void resetPlayers()
{
	batsmanSprite.setState(0);
	batsmanSprite.setPosition(64, g_iGround);
	fielder.setState(7);
	fielder.setPosition(64, g_iGround);
}

	/**
	 * Advances one frame of play and draws it, in a fixed order. First it moves the layers and
	 * ball, draws scenery, stumps and bowler, and launches a released shot. Then it either runs
	 * the aiming panel or handles flight, flyer, bounces, fielder and bull contacts. Last it draws
	 * the batsman, scoreboard and result panel and tests for the end of the round. The batsman
	 * sprite's position is set from the ball's on most frames, so collision boxes built from it
	 * follow the ball.
	 */
	private void drawPlayScreen(Graphics g)
	{
		// Scroll the three layers, wrapping each one after a full width.
		if (!g_btPlayBowling)
        {
	        // Wrapping keeps the overshoot: at -1027 with speed 5, the offset becomes -512 - 3 - 5
	        // = -520, so motion stays smooth across the jump.
	        if (g_iBackgroundX > -wrapWidth) {
	            g_iBackgroundX -= g_iBackgroundSpeed;
	        } else {
	            g_iBackgroundX = -tileWidth - (-g_iBackgroundX - wrapWidth) - g_iBackgroundSpeed;
	        }
	        // Markers, ground objects and pitchOffset move in both branches, so they stay fixed to
	        // the scenery across a wrap.
	        if (g_iTopGroundX > -wrapWidth)
	        {
	            g_iTopGroundX -= g_iTopGroundSpeed;
	            g_iMarkerX1 -= g_iTopGroundSpeed;
	            g_iMarkerX2 -= g_iTopGroundSpeed;
	            g_iMarkerX3 -= g_iTopGroundSpeed;
	            g_iMarkerX4 -= g_iTopGroundSpeed;
	            g_iOnGround1 -= g_iTopGroundSpeed;
	            g_iOnGround0 -= g_iTopGroundSpeed;
	            pitchOffset -= g_iBottomGroundSpeed;
	        } else
	        {
	            g_iTopGroundX = -tileWidth - (-g_iTopGroundX - wrapWidth) - g_iTopGroundSpeed;
	            g_iMarkerX1 -= g_iTopGroundSpeed;
	            g_iMarkerX2 -= g_iTopGroundSpeed;
	            g_iMarkerX3 -= g_iTopGroundSpeed;
	            g_iMarkerX4 -= g_iTopGroundSpeed;
	            g_iOnGround1 -= g_iTopGroundSpeed;
	            g_iOnGround0 -= g_iTopGroundSpeed;
	            pitchOffset -= g_iBottomGroundSpeed;
	        }
	        if (g_iBottomGroundX > -wrapWidth)
	        {
	            g_iBottomGroundX -= g_iBottomGroundSpeed;
	        } else
	        {
	            // New obstacles are placed each time the bottom layer wraps. Its offset is still
	            // past -tileWidth at that moment, so the second spot can be filled.
	            placeFielders();
	            g_iBottomGroundX = -tileWidth - (-g_iBottomGroundX - wrapWidth) - g_iBottomGroundSpeed;
	        }
	    }
	    // Run-up. During bowling with no panel open, these fielder states scroll the layers back
	    // right until they reach -g_iOutCurr. From -620 at +5 per frame, the bottom layer needs 18
	    // frames to reach -530.
	    if (g_btPlayBowling && shotTimer == 0 && (fielder.getState() == 2 || fielder.active && fielder.getState() == 3 && fielder.getFrame() == 7))
	    {
	        if (g_iBackgroundX < -g_iOutCurr) {
	            g_iBackgroundX += g_iBackgroundSpeed;
	        }
	        if (g_iTopGroundX < -g_iOutCurr)
	        {
	            g_iTopGroundX += g_iTopGroundSpeed;
	            g_iMarkerX1 += g_iTopGroundSpeed;
	            g_iMarkerX2 += g_iTopGroundSpeed;
	            g_iMarkerX3 += g_iTopGroundSpeed;
	            g_iMarkerX4 += g_iTopGroundSpeed;
	            g_iOnGround1 += g_iTopGroundSpeed;
	            g_iOnGround0 += g_iTopGroundSpeed;
	            pitchOffset += g_iBottomGroundSpeed;
	        }
	        if (g_iBottomGroundX < -g_iOutCurr) {
	            g_iBottomGroundX += g_iBottomGroundSpeed;
	        }
	    }
	    // At frame 6 of fielder state 3, the delivery starts: the ball goes to (50, 102) with the
	    // starting pair 145 and 21. The layers scroll opposite to the ball at -speed, -speed / 5
	    // and -2 * speed / 5.
	    if (g_btPlayBowling && shotTimer == 0 && fielder.getState() == 3 && fielder.getFrame() == 6)
	    {
	        System.gc();
	        ball.placeAt(50, 102);
	        batsmanSprite.setPosition(50, 102);
	        ball.phase = 0;
	        ball.setVelocity(ballStartX, ballStartY);
	        ball.computeSpeed();
	        g_iBottomGroundSpeed = -ball.speed;
	        g_iBackgroundSpeed = -ball.speed / 5;
	        g_iTopGroundSpeed = (-ball.speed << 1) / 5;
	        batsmanSprite.setState(4);
	    }
	    System.out.println((new StringBuffer()).append(" BALL Y  ").append(ball.posY).toString());
	    // Incoming ball. It advances while its y is at most g_BallOutLimit (110), and the scenery
	    // and fielder shift with it. The fielder's x is 64 + bottomX + 530, which is 64 when the
	    // bottom layer rests at -530.
	    if (!g_bBowled && g_btPlayBowling && shotTimer == 0 && (fielder.getState() == 4 || fielder.getState() == 3))
	    {
	        if (ball.posY <= g_BallOutLimit && (fielder.getState() == 4 || fielder.getState() == 3 && fielder.getFrame() == 7))
	        {
	            ball.advance();
	            batsmanSprite.setPosition(50, ball.posY);
	        }
	        if (ball.posY <= g_BallOutLimit)
	        {
	            g_iBottomGroundX += g_iBottomGroundSpeed;
	            g_iBackgroundX += g_iBackgroundSpeed;
	            g_iTopGroundX += g_iTopGroundSpeed;
	            g_iMarkerX1 += g_iTopGroundSpeed;
	            g_iMarkerX2 += g_iTopGroundSpeed;
	            g_iMarkerX3 += g_iTopGroundSpeed;
	            g_iMarkerX4 += g_iTopGroundSpeed;
	            g_iOnGround1 += g_iTopGroundSpeed;
	            g_iOnGround0 += g_iTopGroundSpeed;
	            pitchOffset += g_iBottomGroundSpeed;
	            fielder.setPosition((64 + g_iBottomGroundX) + g_iOutCurr, fielder.posY());
	        } else
	        if (batsmanSprite.getState() != 2 && batsmanSprite.getState() == 4 && bowlerSprite.getState() == 5 && shotTimer == 0)
	        {
	            batsmanSprite.setState(2);
	            bowlerSprite.setState(0);
	            shotTimer = 1;
	            Random random = new Random();
	            shotDx = (random.nextInt() % (g_iMaxDX / g_iDX) + 1) * g_iDX;
	            shotDy = (random.nextInt() % (g_iMaxDY / g_iDY) + 1) * g_iDY;
	            shotAbsX = Math.abs(shotDx);
	            if (level == 3 || level == 4)
	            {
	                do
	                    altShotAbsX = Math.abs(random.nextInt() % (g_iMaxDX / g_iDX) + 1) * g_iDX;
	                while (altShotAbsX == shotAbsX);
	            }
	            // Each target goes through the same Angle chain that the panel applies to the
	            // swinging shotDx, scaled by g_iArrowLength (45), giving the offsets of its dot.
	            Angle turned = Angle.quarterTurn(new Angle(shotAbsX));
	            Angle mirrored = Angle.mirror(turned);
	            Angle perpendicular = Angle.perpendicular(turned);
	            shotLandX = (int) mirrored.multiply(g_iArrowLength).value();
	            shotLandY = -(int) perpendicular.multiply(g_iArrowLength).value();
	            if (level == 3 || level == 4)
	            {
	                Angle altTurned = Angle.quarterTurn(new Angle(altShotAbsX));
	                Angle altMirrored = Angle.mirror(altTurned);
	                Angle altPerpendicular = Angle.perpendicular(altTurned);
	                altLandX = (int) altMirrored.multiply(g_iArrowLength).value();
	                altLandY = -(int) altPerpendicular.multiply(g_iArrowLength).value();
	            }
	            // Scrolling stops while aiming, and the panel slide restarts at 64 px per frame.
	            g_iTopGroundSpeed = 0;
	            g_iBackgroundSpeed = 0;
	            g_iBottomGroundSpeed = 0;
	            g_iPanelVY = 64;
	        }
	        // This adds the bottom offset to the fielder's own x, so the fielder moves again on
	        // every frame the condition holds.
	        if (ball.posY <= g_BallOutLimit && fielder.getState() == 3 && fielder.getFrame() == 7 && fielder.active) {
	            fielder.setPosition(fielder.posX() + g_iBottomGroundX + g_iOutCurr, fielder.posY());
	        }
	    }
	    g.setColor(0xffffff);
	    g.fillRect(0, 0, 128, 128);
	    drawScrollingBackground(g);
	    // Stumps and bowler are drawn while the left stump is at x >= -50. All their x values
	    // derive from the bottom offset: the left stump is at bottomX + 610, the right stump at
	    // bottomX + 234 (the g_iOutIncr terms cancel), and the bowler 55 px right of it. At
	    // bottomX = -530 they sit at 80, -296 and -241.
	    if (stumpSpriteLeft.posX() >= -50)
	    {
	        stumpSpriteLeft.update();
	        stumpSpriteLeft.setPosition(-10 + g_iBottomGroundX + g_iOutCurr + g_iOutIncr, stumpSpriteLeft.posY());
	        stumpSpriteLeft.draw(g);
	        stumpSpriteRight.update();
	        stumpSpriteRight.setPosition(-296 - g_iOutIncr + g_iBottomGroundX + g_iOutCurr + g_iOutIncr, stumpSpriteRight.posY());
	        stumpSpriteRight.draw(g);
	        bowlerSprite.advance();
	        bowlerSprite.setPosition(-296 - g_iOutIncr + g_iBottomGroundX + g_iOutCurr + g_iOutIncr + 55, bowlerSprite.posY());
	        bowlerSprite.draw(g);
	    }
	    // Launches the shot once per release, using the g_btreleased latch. The first value is
	    // |dx| + 25 - |dx| * 16 / 100. The second, because >> binds looser than + and -, is (|dy|
	    // + 15 - |dy| / 4) / 2. Example: dx = 40 and dy = -80 give 59 and 37. The layers then
	    // scroll forward at the ball speed, and the bowling phase ends.
	    if (bowlerSprite.getState() == 3 && !g_btreleased)
	    {
	        g_btreleased = true;
	        ball.placeAt(batsmanSprite.posX(), batsmanSprite.posY());
	        batsmanSprite.setPosition(batsmanSprite.posX(), batsmanSprite.posY());
	        ball.setVelocity((Math.abs(shotDx) + 25) - (Math.abs(shotDx) << 4) / 100, Math.abs(shotDy) + 15 - (Math.abs(shotDy) >> 2) >> 1);
	        ball.computeSpeed();
	        ball.phase = 0;
	        g_iBottomGroundSpeed = ball.speed;
	        g_iBackgroundSpeed = ball.speed / 5;
	        g_iTopGroundSpeed = (ball.speed << 1) / 5;
	        g_iBallRun = 0;
	        batsmanSprite.setState(3);
	        g_btPlayBowling = false;
	    }
	    // Aiming panel. shotDx sweeps down by 5 per frame and jumps from -55 back to 55, a
	    // 23-frame cycle; shotDy sweeps by 10 between -100 and 100. The arrow and bar use absolute
	    // values, so they swing down and up.
	    if (shotTimer > 0)
	    {
	        g.setFont(MenuScreen.menuFont);
	        if (shotDx > -g_iMaxDX) {
	            shotDx -= g_iDX;
	        } else {
	            shotDx = g_iMaxDX;
	        }
	        if (shotDy > -g_iMaxDY) {
	            shotDy -= g_iDY;
	        } else {
	            shotDy = g_iMaxDY;
	        }
	        g.setColor(25, 25, 25);
	        // The panel is a 110 x 65 box at (9, g_iPanelY) with a dark 1-px border.
	        g.drawRect(g_iPanelX - 1, g_iPanelY - 1, 111, 66);
	        g.setColor(137, 90, 98);
	        g.fillRect(g_iPanelX, g_iPanelY, 110, 65);
	        Angle turned = Angle.quarterTurn(new Angle(shotDx));
	        Angle mirrored = Angle.mirror(turned);
	        Angle perpendicular = Angle.perpendicular(turned);
	        int arrowX = (int) mirrored.multiply(g_iArrowLength).value();
	        int arrowY = -(int) perpendicular.multiply(g_iArrowLength).value();
	        int originX = g_iPanelX + 9;
	        int originY = g_iPanelY + 60;
	        // The target dot shows red on three frames out of five (shotTimer % 5 of 2, 3 or 4)
	        // and yellow on the others.
	        if (shotTimer % 5 > 1) {
	            g.setColor(0xff0000);
	        } else {
	            g.setColor(0xffff00);
	        }
	        // Dots are 8-px circles centred on the landing offset from the arrow origin, placed
	        // above it by the absolute y offset.
	        g.fillArc(originX + shotLandX - 4, (originY - Math.abs(shotLandY)) - 4, 8, 8, 0, 360);
	        if (level == 3 || level == 4) {
	            g.fillArc(originX + altLandX - 4, (originY - Math.abs(altLandY)) - 4, 8, 8, 0, 360);
	        }
	        g.setColor(0);
	        // Two fixed guide lines leave the origin: one flat and 45 px long, one rising to (25,
	        // -36).
	        g.drawLine(originX, originY, originX + 45, originY);
	        g.drawLine(originX, originY, originX + 25, originY - 36);
	        g.setColor(0xffffff);
	        g.drawString("Angle:", originX - 8, originY - 42, 20);
	        // The live arrow uses absolute offsets, so it points up and to the right.
	        g.drawLine(originX, originY, originX + Math.abs(arrowX), originY - Math.abs(arrowY));
	        int barX = g_iPanelX + 86;
	        int barY = g_iPanelY + 19;
	        g.setColor(127, 127, 127);
	        g.fillRect(barX, barY, 20, 42);
	        g.setColor(0);
	        g.drawRect(barX, barY, 20, 42);
	        g.setColor(0xffffff);
	        g.drawString("Power:", barX - 39, barY - 1, 20);
	        // The power bar fill is (|shotDy| / 10) * 4 px, with the division done before the
	        // shift. |shotDy| = 70 gives 28 px, and the maximum of 100 gives 40 px inside the
	        // 42-px frame.
	        g.fillRect(barX + 1, (barY + 42) - (Math.abs(shotDy) / 10 << 2), 18, Math.abs(shotDy) / 10 << 2);
	        int timeX = g_iPanelX + 4;
	        int timeY = g_iPanelY + 2;
	        g.setColor(127, 127, 127);
	        g.fillRect(timeX, timeY + 9, 102, 6);
	        g.setColor(0);
	        g.drawRect(timeX, timeY + 9, 102, 6);
	        g.setColor(0xffffff);
	        g.drawString("Time:", timeX, timeY, 20);
	        // The time bar grows one pixel per counted frame, up to 100 px inside the 102-px
	        // frame.
	        g.fillRect(timeX + 1, timeY + 10, shotTimer, 4);
	        // Restores a full-screen clip.
	        g.setClip(0, 0, 128, 128);
	        // Slide-in: VY halves each frame, so from -124 the panel passes -60, -28, -12, -4, 0
	        // and 2 and rests at y = 3 when VY reaches 0. Only then does shotTimer start counting.
	        if (g_iPanelVY > 0)
	        {
	            g_iPanelY += g_iPanelVY;
	            g_iPanelVY >>= 1;
	        } else
	        {
	            shotTimer++;
	        }
	        // After 100 counted frames without a press, the same path runs as for a matched target
	        // in update().
	        if (shotTimer > g_iMaxTime)
	        {
	            shotTimer = 0;
	            bowlerSprite.setState(4);
	            g_iBottomGroundSpeed = -ball.speed;
	            g_iBackgroundSpeed = -ball.speed / 5;
	            g_iTopGroundSpeed = (-ball.speed << 1) / 5;
	            batsmanSprite.setState(4);
	            g_bBowled = true;
	        }
	    } else
	    {
	        // Ball returning to the stumps. A 20 x 44 box around the right stump is tested against
	        // the ball's 21 x 24 box. On contact, the stump switches to state 1 or 2 by frame
	        // parity, the ball drops from y = 128 with power reduced by 5, and the wicket is
	        // counted. With g_iBallRun under 300, recordBallResult then logs -2 through its
	        // g_bBowled branch.
	        if (g_bBowled && g_btPlayBowling && stumpSpriteRight.getState() == 0 && batsmanSprite.getState() == 4)
	        {
	            int batX = batsmanSprite.posX();
	            int batY = batsmanSprite.posY() - 46;
	            int boxX = stumpSpriteRight.posX() - 10;
	            int boxY = stumpSpriteRight.posY() - 44;
	            if (polygonsOverlap(new int[] {
	                boxX, boxX + 20, boxX + 20, boxX
	            }, new int[] {
	                boxY, boxY, boxY + 44, boxY + 44
	            }, new int[] {
	                batX + 3, batX + 24, batX + 24, batX + 3
	            }, new int[] {
	                batY, batY, batY + 24, batY + 24
	            }))
	            {
	                if (g_iCountFrame % 2 == 0) {
	                    stumpSpriteRight.setState(1);
	                } else {
	                    stumpSpriteRight.setState(2);
	                }
	                ball.placeAt(batsmanSprite.posX(), 128);
	                batsmanSprite.setPosition(batsmanSprite.posX(), 128);
	                ball.setVelocity(ball.angle, ball.power - 5);
	                ball.computeSpeed();
	                ball.phase = 1;
	                ballHit = true;
	                g_iWick++;
	                recordBallResult();
	            } else
	            {
	                // With no contact yet, the ball and scenery keep moving at the reversed
	                // speeds.
	                ball.advance();
	                g_iBottomGroundX += g_iBottomGroundSpeed;
	                g_iBackgroundX += g_iBackgroundSpeed;
	                g_iTopGroundX += g_iTopGroundSpeed;
	                g_iMarkerX1 += g_iTopGroundSpeed;
	                g_iMarkerX2 += g_iTopGroundSpeed;
	                g_iMarkerX3 += g_iTopGroundSpeed;
	                g_iMarkerX4 += g_iTopGroundSpeed;
	                g_iOnGround1 += g_iTopGroundSpeed;
	                g_iOnGround0 += g_iTopGroundSpeed;
	                pitchOffset += g_iBottomGroundSpeed;
	            }
	        } else
	        if (g_bBowled && ballHit && ball.posX > -50)
	        {
	            ball.advance();
	            batsmanSprite.setPosition(ball.posX, ball.posY);
	        }
	        // Flyer handling, keyed on g_iDinoTimer. At 0 the flyer moves left against the scroll,
	        // bobbing 2 px every three frames, and touching its 14 x 13 box at (x + 7, 5) sets
	        // fixed speeds 8, 1 and 3 and a carry time. While the timer is positive, the flyer
	        // hovers at x = 40 and holds the ball at its own height. Afterwards it drifts by 8 -
	        // speed per frame until x > 170 removes it.
	        if (g_OnDino)
	        {
	            if (g_iDinoTimer == 0 && !ballOut)
	            {
	                g_iDinoX -= g_iBottomGroundSpeed;
	                if (g_iCountFrame % 6 < 3) {
	                    g.drawImage(dinoImage, g_iDinoX, -1, 20);
	                } else {
	                    g.drawImage(dinoImage, g_iDinoX, -3, 20);
	                }
	                int batX = batsmanSprite.posX();
	                int batY = batsmanSprite.posY() - 46;
	                int dinoBoxX = g_iDinoX + 7;
	                g.setColor(0xffee00);
	                if (polygonsOverlap(new int[] {
	                    dinoBoxX, dinoBoxX + 14, dinoBoxX + 14, dinoBoxX
	                }, new int[] {
	                    5, 5, 18, 18
	                }, new int[] {
	                    batX + 3, batX + 24, batX + 24, batX + 3
	                }, new int[] {
	                    batY, batY, batY + 24, batY + 24
	                }))
	                {
	                    g_iBottomGroundSpeed = 8;
	                    g_iBackgroundSpeed = 1;
	                    g_iTopGroundSpeed = 3;
	                    // Carry time is 512 / 8 + (g_iCountFrame % 5) * 16, so 64 to 128 frames.
	                    // For example, at frame 103, 103 % 5 = 3 gives 112.
	                    g_iDinoTimer = tileWidth / 8 + ((g_iCountFrame % 5) << 4);
	                    batsmanSprite.setState(2);
	                }
	            } else
	            if (g_iDinoTimer > 0 && !ballOut)
	            {
	                g_iDinoX = 40;
	                if (g_iCountFrame % 6 < 3) {
	                    g.drawImage(dinoImage, g_iDinoX, -1, 20);
	                } else {
	                    g.drawImage(dinoImage, g_iDinoX, -3, 20);
	                }
	                batsmanSprite.setPosition(batsmanSprite.posX(), dinoImage.getHeight());
	            } else
	            {
	                g_iDinoX = g_iDinoX - g_iBottomGroundSpeed + 8;
	                if (g_iCountFrame % 6 < 3) {
	                    g.drawImage(dinoImage, g_iDinoX, -1, 20);
	                } else {
	                    g.drawImage(dinoImage, g_iDinoX, -3, 20);
	                }
	            }
	            if (g_iDinoX > 170)
	            {
	                g_OnDino = false;
	                dinoImage = null;
	            }
	        }
	        // Ball in flight after the shot. When its 10 x 10 box touches the ground strip (y 120
	        // to 138, full width), it relaunches with the angle 2 lower (when above 10) and the
	        // power 3 lower (when at least 5). The scenery keeps scrolling only while power stays
	        // above 4. The first bounce also sets ballHit, which later turns a fielder touch into
	        // a stop rather than a catch.
	        if (!g_btPlayBowling)
	        {
	            int batX = batsmanSprite.posX();
	            int batY = batsmanSprite.posY() - 10;
	            if (g_iDinoTimer <= 0 && polygonsOverlap(new int[] {
	                0, 128, 128, 0
	            }, new int[] {
	                120, 120, 138, 138
	            }, new int[] {
	                batX, batX + 10, batX + 10, batX
	            }, new int[] {
	                batY, batY, batY + 10, batY + 10
	            }))
	            {
	                batsmanSprite.batReady = false;
	                ball.placeAt(batsmanSprite.posX(), batsmanSprite.posY());
	                batsmanSprite.setPosition(batsmanSprite.posX(), batsmanSprite.posY());
	                if (ball.angle > 10) {
	                    ball.angle = ball.angle - 2;
	                }
	                if (ball.power >= 5) {
	                    ball.power = ball.power - 3;
	                }
	                ball.setVelocity(ball.angle, ball.power);
	                ball.computeSpeed();
	                ball.phase = 1;
	                if (ball.power > 4)
	                {
	                    g_iBottomGroundSpeed = ball.speed;
	                    g_iBackgroundSpeed = ball.speed / 5;
	                    g_iTopGroundSpeed = (ball.speed << 1) / 5;
	                } else
	                {
	                    g_iTopGroundSpeed = 0;
	                    g_iBackgroundSpeed = 0;
	                    g_iBottomGroundSpeed = 0;
	                }
	                ballHit = true;
	                g_iDinoTimer = 0;
	            }
	            // While power is above 4, the ball advances and g_iBallRun adds the ball speed
	            // each frame; recordBallResult turns that distance into runs. The fielder keeps
	            // its place relative to the bottom layer until the layer passes -tileWidth, then
	            // drifts left at the scroll speed.
	            if (ball.power > 4)
	            {
	                if (g_iDinoTimer <= 0)
	                {
	                    ball.advance();
	                    batsmanSprite.setPosition(50, ball.posY);
	                    g_iBallRun += ball.speed;
	                }
	                if (g_iBottomGroundX > -tileWidth) {
	                    fielder.setPosition((64 + g_iBottomGroundX) + g_iOutCurr - ball.speed, fielder.posY());
	                } else {
	                    fielder.setPosition(fielder.posX() - g_iBottomGroundSpeed, fielder.posY());
	                }
	            } else
	            if (!ballOut && batsmanSprite.getState() != 5)
	            {
	                batsmanSprite.setPosition(64, g_iGround);
	                batsmanSprite.setState(5);
	                recordBallResult();
	            }
	        }
	        int fielderX;
	        // The fielder is updated and drawn only while its x is within -50 to 158.
	        if ((fielderX = fielder.posX()) >= -50 && fielderX <= 158)
	        {
	            fielder.update();
	            fielder.draw(g);
	        }
	        // Contact tests run until the batsman reaches state 5. Both tests skip fielder states
	        // 5 and 6, so one contact is recorded once. Setting ball.power to 4 halts the flight
	        // branch above, which needs power above 4.
	        if (batsmanSprite.getState() != 5)
	        {
	        	if (!g_btPlayBowling && g_iDinoTimer <= 0 && fielder.getState() != 6 && fielder.getState() != 5)
	        	{
	                // Image-sized boxes, tested only after ballHit: the fielder stops the ball
	                // without a wicket.
	                if (rectOverlap(batsmanSprite.posX(), batsmanSprite.posY() - ballImages[0].getHeight(), ballImages[0].getWidth(), ballImages[0].getHeight(), fielder.posX(), fielder.posY() - fielderImage[0].getHeight(), fielderImage[0].getWidth(), fielderImage[0].getHeight()) && ballHit)
	        	    {
	        	        fielder.setState(6);
	        	        ballOut = true;
	        	        ball.power = 4;
	        	        g_iTopGroundSpeed = 0;
	        	        g_iBackgroundSpeed = 0;
	        	        g_iBottomGroundSpeed = 0;
	        	        log((new StringBuffer()).append(" distance = ").append(g_iBallRun).toString());
	        	        recordBallResult();
	        	    }
	            }
	        	if (!g_btPlayBowling && g_iDinoTimer <= 0 && fielder.getState() != 5 && fielder.getState() != 6)
	            {
	        		int batX = batsmanSprite.posX();
	                int batY = batsmanSprite.posY() - 46;
	                int boxX = fielder.posX() - 22;
	                int boxY = fielder.posY() - 50;
	                // A 22 x 25 box at the fielder's upper left is tested against the ball's box.
	                // Before any bounce or bull hit (ballHit false), contact is a catch: fielder
	                // state 5 and a wicket. Otherwise the fielder goes to state 6 and no wicket is
	                // counted.
	                if (polygonsOverlap(new int[] {
	                	boxX, boxX + 22, boxX + 22, boxX
	                }, new int[] {
	                	boxY, boxY, boxY + 25, boxY + 25
	                }, new int[] {
	                	batX + 3, batX + 24, batX + 24, batX + 3
	                }, new int[] {
	                	batY, batY, batY + 24, batY + 24
	                }))
	                {
	                    if (!ballHit)
	                    {
	                        fielder.setState(5);
	                        g_iWick++;
	                    } else
	                    {
	                        fielder.setState(6);
	                    }
	                    ballOut = true;
	                    ball.power = 4;
	                    g_iTopGroundSpeed = 0;
	                    g_iBackgroundSpeed = 0;
	                    g_iBottomGroundSpeed = 0;
	                    log((new StringBuffer()).append(" distance = ").append(g_iBallRun).toString());
	                    recordBallResult();
	                }
	            }
	        }
	    }
	    // Bulls act once the bottom layer is past -tileWidth, the ball has travelled at least 400,
	    // and more than one placement has been made. Bull A lifts the ball: angle +2 when above
	    // 10, and power +8% when at least 15 (30 gives 30 + 240 / 100 = 32), otherwise +1. Each
	    // bull returns to its idle state when out of range.
	    if (g_iBottomGroundX <= -tileWidth && g_iBallRun >= 400)
	    {
	        bullSpriteA.setPosition(bullSpriteA.posX() - g_iBottomGroundSpeed, bullSpriteA.posY());
	        int bullAX;
	        if ((bullAX = bullSpriteA.posX()) >= -50 && bullAX <= 158 && g_iPlacements > 1)
	        {
	            if (batsmanSprite.getState() != 5 && g_iDinoTimer <= 0)
	            {
	                if (rectOverlap(batsmanSprite.posX(), batsmanSprite.posY() - ballImages[0].getHeight(), ballImages[0].getWidth(), ballImages[0].getHeight(), bullSpriteA.posX(), bullSpriteA.posY() - bullImage2.getHeight(), bullImage2.getWidth(), bullImage2.getHeight()))
	                {
	                    ball.placeAt(batsmanSprite.posX(), batsmanSprite.posY());
	                    batsmanSprite.setPosition(batsmanSprite.posX(), batsmanSprite.posY());
	                    if (ball.angle > 10) {
	                        ball.angle = ball.angle + 2;
	                    }
	                    if (ball.power >= 15) {
	                        ball.power = ball.power + (ball.power << 3) / 100;
	                    } else {
	                        ball.power = ball.power + 1;
	                    }
	                    ball.setVelocity(ball.angle, ball.power);
	                    ball.computeSpeed();
	                    ball.phase = 1;
	                    if (ball.power > 4)
	                    {
	                        g_iBottomGroundSpeed = ball.speed;
	                        g_iBackgroundSpeed = ball.speed / 5;
	                        g_iTopGroundSpeed = (ball.speed << 1) / 5;
	                    } else
	                    {
	                        g_iTopGroundSpeed = 0;
	                        g_iBackgroundSpeed = 0;
	                        g_iBottomGroundSpeed = 0;
	                    }
	                    bullSpriteA.setState(1);
	                    ballHit = true;
	                }
	            }
	            bullSpriteA.update();
	            bullSpriteA.draw(g);
	        } else
	        if (bullSpriteA.getState() != 0) {
	            bullSpriteA.setState(0);
	        }
	        // Bull B damps the ball instead: power of 5 or more becomes 70% of itself, so 30 gives
	        // 21. Its box takes its size from grassImage.
	        bullSpriteB.setPosition(bullSpriteB.posX() - g_iBottomGroundSpeed, bullSpriteB.posY());
	        int bullBX;
	        if ((bullBX = bullSpriteB.posX()) >= -50 && bullBX <= 158 && g_iPlacements > 1)
	        {
	            if (batsmanSprite.getState() != 5 && g_iDinoTimer <= 0)
	            {
	                if (rectOverlap(batsmanSprite.posX(), batsmanSprite.posY() - ballImages[0].getHeight(), ballImages[0].getWidth(), ballImages[0].getHeight(), bullSpriteB.posX(), bullSpriteB.posY() - grassImage.getHeight(), grassImage.getWidth(), grassImage.getHeight()))
	                {
	                    ball.placeAt(batsmanSprite.posX(), batsmanSprite.posY());
	                    batsmanSprite.setPosition(batsmanSprite.posX(), batsmanSprite.posY());
	                    if (ball.angle > 10) {
	                        ball.angle = ball.angle + 2;
	                    }
	                    if (ball.power >= 5) {
	                        ball.power = (ball.power * 7) / 10;
	                    }
	                    ball.setVelocity(ball.angle, ball.power);
	                    ball.computeSpeed();
	                    ball.phase = 1;
	                    if (ball.power > 4)
	                    {
	                        g_iBottomGroundSpeed = ball.speed;
	                        g_iBackgroundSpeed = ball.speed / 5;
	                        g_iTopGroundSpeed = (ball.speed << 1) / 5;
	                    } else
	                    {
	                        g_iTopGroundSpeed = 0;
	                        g_iBackgroundSpeed = 0;
	                        g_iBottomGroundSpeed = 0;
	                    }
	                    bullSpriteB.setState(3);
	                    ballHit = true;
	                }
	            }
	            bullSpriteB.update();
	            bullSpriteB.draw(g);
	        } else
	        if (bullSpriteB.getState() != 2) {
	            bullSpriteB.setState(2);
	        }
	    }
	    // This frame counter drives blinking, bobbing and the stump choice. While it is nonzero,
	    // state 10 also returns to play.
	    g_iCountFrame++;
	    // Carry countdown. Each frame adds 8 to g_iBallRun, so a 112-frame carry adds 896. At
	    // zero, the ball drops from the flyer's height with power 40 and the angle mirrored to 360
	    // - angle (59 becomes 301). The timer then stays at -10 until resetRound, so the flyer
	    // cannot pick the ball up again this delivery.
	    if (g_iDinoTimer > 0)
	    {
	        g_iDinoTimer--;
	        if (g_iDinoTimer == 0)
	        {
	            g_iDinoTimer = -10;
	            ball.placeAt(50, dinoImage.getHeight());
	            batsmanSprite.setPosition(50, dinoImage.getHeight());
	            ball.phase = 0;
	            ball.setVelocity(360 - ball.angle, 40);
	            ball.computeSpeed();
	            batsmanSprite.setState(3);
	            ball.angle = 360 - ball.angle;
	            g_iBottomGroundSpeed = ball.speed;
	            g_iBackgroundSpeed = ball.speed / 5;
	            g_iTopGroundSpeed = (ball.speed << 1) / 5;
	        }
	        g_iBallRun += 8;
	    }
	    // The batsman is hidden in fielder state 2, at frame 0 of state 3 and from frame 4 of
	    // state 0, and drawn otherwise.
	    if (fielder.getState() == 3 && fielder.getFrame() > 0 || fielder.getState() == 0 && fielder.getFrame() < 4 || fielder.getState() != 2 && fielder.getState() != 0 && fielder.getState() != 3)
	    {
	        if (!ballOut && g_iDinoTimer <= 0)
	        {
	            batsmanSprite.update();
	            // In state 0 the batsman idles for 11 frames, then switches to state 1 and resets
	            // frameTimer, so this timer stays under g_iDelay while idling.
	            if (batsmanSprite.getState() == 0)
	            {
	                batsmanSprite.frameTimer++;
	                if (batsmanSprite.frameTimer > 10)
	                {
	                    batsmanSprite.setState(1);
	                    batsmanSprite.frameTimer = 0;
	                }
	            }
	            batsmanSprite.draw(g);
	        } else
	        if (!ballOut && g_iDinoTimer > 0)
	        {
	            if (g_iCountFrame % 6 < 3) {
	                batsmanSprite.setPosition(50, dinoImage.getHeight() + 1);
	            } else {
	                batsmanSprite.setPosition(50, dinoImage.getHeight());
	            }
	            batsmanSprite.update();
	            batsmanSprite.draw(g);
	        }
	    }
	    if (g_OnScoreBoard)
	    {
	        if (g_iBannerY < 0) {
	            g_iBannerY >>= 1;
	        }
	        drawScoreBoard(g);
	    }
	    // Result panel, 109 x 40 at (10, 55). It reads the last logged slot; g_OnResultScreen is
	    // set only by recordBallResult, which has already advanced g_iBallsB, so the index is at
	    // least 0. Runs above 3 pick a boundary message. Otherwise, a -2 in each of the last three
	    // slots, which may span overs, gives the hat-trick text.
	    if (g_OnResultScreen)
	    {
	        g.setColor(25, 25, 25);
	        g.drawRect(9, 54, 110, 41);
	        g.setColor(137, 90, 98);
	        g.fillRect(10, 55, 109, 40);
	        g.setColor(0xffffff);
	        g.setFont(MenuScreen.menuFont);
	        if (ballsPerInnings[g_iBallsB - 1] > 3){
	            switch(ballsPerInnings[g_iBallsB - 1])
	            {
	            case 4: // '\004'
	                g.drawString("4 RUNS!!", 65, 55, 17);
	                g.drawString("YOU SCORED", 65, 65, 17);
	                g.drawString("A BOUNDRY.", 65, 75, 17);
	                break;
	            case 5: // '\005'
	                g.drawString("5 RUNS!!", 65, 55, 17);
	                g.drawString("YOU SCORED", 65, 65, 17);
	                g.drawString("MORE THAN A", 65, 75, 17);
	                g.drawString("BOUNDARY.", 65, 85, 17);
	                break;
	            case 6: // '\006'
	                g.drawString("6 RUNS!!", 65, 55, 17);
	                g.drawString("THAT WENT FOR", 65, 65, 17);
	                g.drawString("A SIXER.", 65, 75, 17);
	                break;
	            default:
	                g.drawString("MARVELLOUS!!", 65, 55, 17);
	                g.drawString("THAT WENT FAR", 65, 65, 17);                    
	                g.drawString("AHEAD THAN", 65, 75, 17);
	                g.drawString("A SIXER.", 65, 85, 17);
	                break;
	            }
	            
	        } else if(g_bBowled){
	            if( g_iBallsB>=3 && ballsPerInnings[g_iBallsB - 1]==-2 && ballsPerInnings[g_iBallsB - 2]==-2 && ballsPerInnings[g_iBallsB - 3]==-2){
	                    g.drawString("HAT TRICK -", 65, 55, 17);
	                    g.drawString("YOU LOST ", 65, 65, 17);
	                    g.drawString("THREE WICKETS", 65, 75, 17);
	                    g.drawString("IN A ROW.", 65, 85, 17);
	               }
	            else{
	            g.drawString("UUHHF!!", 65, 55, 17);
	            g.drawString("YOU GOT BOWLED", 65, 65, 17);
	        }
	        } else if(!ballHit){
	        	if( g_iBallsB>=3 && ballsPerInnings[g_iBallsB - 1]==-2 && ballsPerInnings[g_iBallsB - 2]==-2 && ballsPerInnings[g_iBallsB - 3]==-2){
                    g.drawString("HAT TRICK -", 65, 55, 17);
                    g.drawString("YOU LOST", 65, 65, 17);
                    g.drawString("THREE WICKETS", 65, 75, 17);
                    g.drawString("IN A ROW.", 65, 85, 17);
            }
        	else{
        	g.drawString("FUUHH!!", 65, 55, 17);
            g.drawString("YOU GOT CAUGHT", 65, 65, 17);
        	   // Two wickets in a row add a second line to the caught message.
        	   if( g_iBallsB>=2 && ballsPerInnings[g_iBallsB - 1]==-2 && ballsPerInnings[g_iBallsB - 2]==-2){
                       g.drawString("YOU LOST", 65, 75, 17);
                       g.drawString("ANOTHER WICKET.", 65, 85, 17);
                  }
        	   }
	        }
	        else if (ballHit) {
	            if (fielder.state==5) {
	                System.out.println("Inside the blank screen loop");
	                g.drawString("FUUHH!!", 65, 55, 17);
	                g.drawString("YOU GOT CAUGHT", 65, 65, 17);
	            }
	        }
	    }
	    // End of round, once any timer passes g_iDelay (30, or 36 after a result that shows the
	    // panel). Points are 100 per run, plus 100 per unused ball on a win, minus 100 per wicket.
	    // Example at level 1: 35 runs in 15 balls with 1 wicket adds 3500 + 300 - 100 = 3700.
	    if (batsmanSprite.frameTimer > g_iDelay || fielder.frameTimer > g_iDelay || bowlerSprite.frameTimer > g_iDelay)
	    {
	        resetRound();
	        if (level == 1)
	        {
	            if (g_iTotalScore >= g_iTarget)
	            {
	                score = (score + g_iTotalScore * 100 + (6 * 3 - g_iBallsB) * 100) - 100 * g_iWick;
	                setState(5);
	                return;
	            }
	            // Level 1 is lost after 3 overs or g_iMaxWickets (3) wickets.
	            if (g_iOversDone == 3 || g_iWick == g_iMaxWickets)
	            {
	                score = (score + g_iTotalScore * 100) - 100 * g_iWick;
	                setState(6);
	                return;
	            }
	        } else
	        if (level <= 3)
	        {
	            if (g_iTotalScore >= g_iTarget)
	            {
	                score = (score + g_iTotalScore * 100 + ((level + 1) * 6 - g_iBallsB) * 100) - 100 * g_iWick;
	                setState(5);
	                return;
	            }
	            if (g_iOversDone == level + 1 || g_iWick == g_iMaxWickets)
	            {
	                score = (score + g_iTotalScore * 100) - 100 * g_iWick;
	                setState(6);
	            }
	        }
	    }
	}


	/**
	 * Draws the sliding banner. It shows runs/wickets, the current over's six slots (numbers, W
	 * for -2, _ for unbowled), overs as balls / 6 and balls % 6, and the target. For example, 14
	 * balls shows 2.2.
	 */
	private void drawScoreBoard(Graphics g)
	{
	    g.setFont(MenuScreen.menuFont);
	    g.setColor(25, 25, 25);
	    g.drawRect(0, g_iBannerY, 128, 32);
	    g.setColor(137, 90, 98);
	    g.fillRect(0, g_iBannerY, 128, 32);
	    g.setColor(0xffffff);
	    g.drawString((new StringBuffer()).append("Scr:").append(g_iTotalScore).append("/").append(g_iWick).toString(), 3, g_iBannerY + 3, 20);
	    // The slots for over g_iOversDone run from g_iOversDone * 6 to 5 more. The guards keep
	    // that inside 18 slots for levels 1-2 and 24 for level 3. For example, after the third
	    // over at level 1, g_iOversDone is 3 and the row is skipped.
	    if (level <= 2 && g_iOversDone <= 2) {
	        for (int i = 0; i < 6; i++) {
	            if (ballsPerInnings[g_iOversDone * 6 + i] > -1) {
	                g.drawString((new StringBuffer()).append(" ").append(ballsPerInnings[g_iOversDone * 6 + i]).toString(), 2 + i * 12, g_iBannerY + 18, 20);
	            } else if (ballsPerInnings[g_iOversDone * 6 + i] == -2) {
	                g.drawString("W", 1 + i * 12, g_iBannerY + 18, 20);
	            } else {
	                g.drawString("_", 1 + i * 12, g_iBannerY + 18, 20);
	            }
	        }
	    } else {
	        		if (level == 3 && g_iOversDone <= 3) {
	            		for (int i = 0; i < 6; i++) {
	                		if (ballsPerInnings[g_iOversDone * 6 + i] > -1) {
	                    			g.drawString((new StringBuffer()).append(" ").append(ballsPerInnings[g_iOversDone * 6 + i]).toString(), 2 + i * 12, g_iBannerY + 18, 20);
	                		} else if (ballsPerInnings[g_iOversDone * 6 + i] == -2) {
	                    			g.drawString("W", 1 + i * 12, g_iBannerY + 18, 20);
	                		} else {
	                    			g.drawString("_", 1 + i * 12, g_iBannerY + 18, 20);
	                		}
	            		}
	      		}
	    }
	    g.drawString((new StringBuffer()).append("Ovr:").append(g_iBallsB / 6).append(".").append(g_iBallsB % 6).toString(), 74, g_iBannerY + 3, 20);
	    g.drawString((new StringBuffer()).append("Tgt:").append(g_iTarget).toString(), 74, g_iBannerY + 18, 20);
	}


	/**
	 * Turns the finished delivery into a log entry and moves to the next slot. A hit that
	 * travelled at least 300 scores (g_iBallRun - 299) / 1100 + 1 runs: 300 gives 1, 1399 gives 2
	 * and 3600 gives 4. More than 3 runs shows the result panel with a 36-frame delay. A bowled
	 * ball or an unhit catch logs -2 and shows the panel, and a shorter hit logs 0. The callers
	 * raise the wicket counter, not this method.
	 */
	private void recordBallResult()
	{
	    if (g_iBallRun >= 300 && ballHit)
	    {
	        ballsPerInnings[g_iBallsB] = (g_iBallRun - 299) / 1100 + 1;
	        g_iTotalScore += ballsPerInnings[g_iBallsB];
	        if (ballsPerInnings[g_iBallsB] > 3)
	        {
	            g_OnResultScreen = true;
	            g_iPanelY = g_iPanelYMinimum;
	            g_iPanelVY = 64;
	            g_iDelay = 36;
	        } else
	        {
	            g_iDelay = 30;
	        }
	    } else
	    if (g_bBowled)
	    {
	        ballsPerInnings[g_iBallsB] = -2;
	        g_iDelay = 36;
	        g_OnResultScreen = true;
	        g_iPanelY = g_iPanelYMinimum;
	        g_iPanelVY = 64;
	    } else
	    if (ballHit)
	    {
	        ballsPerInnings[g_iBallsB] = 0;
	        g_iTotalScore += ballsPerInnings[g_iBallsB];
	        g_iDelay = 30;
	    } else
	    {
	        ballsPerInnings[g_iBallsB] = -2;
	        g_OnResultScreen = true;
	        g_iPanelY = g_iPanelYMinimum;
	        g_iPanelVY = 64;
	        g_iDelay = 36;
	    }
	    // g_iBallsB now indexes the next slot; it also counts balls bowled for the overs display
	    // and the win bonus.
	    g_iBallsB++;
	    g_OnScoreBoard = true;
	}


	// Separating-axis test for two convex polygons given as x and y arrays.
	private static boolean polygonsOverlap(int xsA[], int ysA[], int xsB[], int ysB[])
	{
	    // For each edge of A, then of B, the axis is the edge normal (startY - endY, endX -
	    // startX). Both polygons are projected onto it, and the test returns false as soon as B's
	    // interval lies wholly below or above A's. Example: edge (0,0) to (10,0) gives normal (0,
	    // 10), so projections are 10 * y. Strict comparisons make touching intervals count as
	    // overlapping. Each polygon's two arrays must have equal length, and empty arrays yield
	    // true.
	    for (int edge = 0; edge < xsA.length; edge++)
	    {
	        int startX = xsA[edge];
	        int startY = ysA[edge];
	        int endX = xsA[(edge + 1) % xsA.length];
	        int endY = ysA[(edge + 1) % xsA.length];
	        int normalX = -endY - -startY;
	        int normalY = endX - startX;
	        long minA = 0L;
	        long maxA = 0L;
	        for (int p = 0; p < xsA.length; p++)
	        {
	            long projection = normalX * xsA[p] + normalY * ysA[p];
	            if (p == 0)
	            {
	                maxA = projection;
	                minA = projection;
	            }
	            if (projection < minA)
	                minA = projection;
	            if (projection > maxA)
	                maxA = projection;
	        }
	        long minB = 0L;
	        long maxB = 0L;
	        for (int p = 0; p < xsB.length; p++)
	        {
	            long projection = normalX * xsB[p] + normalY * ysB[p];
	            if (p == 0)
	            {
	                maxB = projection;
	                minB = projection;
	            }
	            if (projection < minB)
	                minB = projection;
	            if (projection > maxB)
	                maxB = projection;
	        }
	        if (minB < minA && maxB < minA || minB > maxA && maxB > maxA)
	            return false;
	    }
	    for (int edge = 0; edge < xsB.length; edge++)
	    {
	        int startX = xsB[edge];
	        int startY = ysB[edge];
	        int endX = xsB[(edge + 1) % xsB.length];
	        int endY = ysB[(edge + 1) % xsB.length];
	        int normalX = -endY - -startY;
	        int normalY = endX - startX;
	        long minA = 0L;
	        long maxA = 0L;
	        for (int p = 0; p < xsA.length; p++)
	        {
	            long projection = normalX * xsA[p] + normalY * ysA[p];
	            if (p == 0)
	            {
	                maxA = projection;
	                minA = projection;
	            }
	            if (projection < minA)
	                minA = projection;
	            if (projection > maxA)
	                maxA = projection;
	        }
	        long minB = 0L;
	        long maxB = 0L;
	        for (int p = 0; p < xsB.length; p++)
	        {
	            long projection = normalX * xsB[p] + normalY * ysB[p];
	            if (p == 0)
	            {
	                maxB = projection;
	                minB = projection;
	            }
	            if (projection < minB)
	                minB = projection;
	            if (projection > maxB)
	                maxB = projection;
	        }
	        if (minB < minA && maxB < minA || minB > maxA && maxB > maxA)
	            return false;
	    }
	    // No edge normal separated them, so the convex shapes overlap.
	    return true;
	}


	// True when the bottom-right corner of the first box lies strictly inside the second box.
	private static boolean rectOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
	    // Only the one corner is tested, with strict comparisons. Box (0,0,10,10) against
	    // (5,5,10,10) gives true, since (10,10) lies inside 5..15. A first box that fully covers
	    // the second, or whose corner lies on the second's edge, gives false.
	    boolean overlap;
	    if (y1 + h1 > y2 && y1 + h1 < y2 + h2 && x1 + w1 > x2 && x1 + w1 < x2 + w2)
	        overlap = true;
	    else
	        overlap = false;
	    return overlap;
	}

	/**
	 * Draws the screen for g_eState. Text uses anchors 17 (TOP|HCENTER), 20 (TOP|LEFT) and 33
	 * (BOTTOM|HCENTER). State 3 calls drawPlayScreen, so play advances only while frames are
	 * rendered.
	 */
	public final void render(Graphics g)
	{
	    switch(g_eState)
	    {
	    case 0: // '\0'
	        g.setColor(0x5bef1);
	        g.fillRect(0, 0, 128, 128);
	        g.setColor(0xffffff);
	        // The percentage is five per counter step, reaching 100% at 20; beyond that only the
	        // background shows.
	        if(loadingCounter <= 20)
	        {
	            g.drawString((new StringBuffer()).append("Loading ").append(loadingCounter * 5).append("%").toString(), 32, 64, 20);
	            break;
	        }
	        break;

	    case 1: // '\001'
	        g.setColor(0x5bef1);
	        g.fillRect(0, 0, 128, 128);
	        g.setColor(0xffffff);
	        g.drawString("SELECT  LEVEL", 64, 5, 17);
	        g.setFont(MenuScreen.menuFont);
	        g.setColor(0);
	        // Rows for levels 1 to 3 sit at 20-px steps. The selected row gets the arrow, and an
	        // unselected level above unlockedLevel gets the lock picture.
	        for(int i = 1; i <= 3; i++)
	        {
	            if(level == i)
	                MenuScreen.drawSelectionArrow(g, 36, 18 + i * 20, 6, 0xb4);
	            else
	            if(i > MenuScreen.highScores.unlockedLevel)
	                g.drawImage(lockImage, 28, 10 + i * 20, 20);
	            g.drawString((new StringBuffer()).append("LEVEL ").append(i).toString(), 64, 16 + i * 20, 17);
	        }

	        MenuScreen.drawRightSoftKey(g, "BACK");
	        break;

	    case 2: // '\002'
	        g.setColor(0x5bef1);
	        g.fillRect(0, 0, 128, 128);
	        g.setColor(0xffffff);
	        drawBackdrop(g);
	        g.setColor(0xffffff);
	        g.setFont(MenuScreen.menuFont);
	        // The briefing prints the target set by initOverResults, so applyLevel must have run
	        // first.
	        if(level == 1)
	        {
	            g.drawString("Match: Quarter", 64, 15, 17);
	            g.drawString("Finals", 64, 25, 17);
	            g.drawString("Batsman : YUSUF", 64, 35, 17);
	            g.drawString("PATHAN", 64, 45, 17);
	            g.drawString((new StringBuffer()).append("Target :").append(g_iTarget).toString(), 64, 55, 17);
	            g.drawString("Overs : 3  ", 64, 65, 17);
	            g.drawString((new StringBuffer()).append("Wickets : ").append(3).toString(), 64, 75, 17);
	        } else if(level == 2)
	        {
	            g.drawString("Match: Semi", 64, 15, 17);
	            g.drawString("Finals", 64, 25, 17);
	            g.drawString("Batsman : YUSUF", 64, 35, 17);
	            g.drawString("PATHAN", 64, 45, 17);
	            g.drawString((new StringBuffer()).append("Target :").append(g_iTarget).toString(), 64, 55, 17);
	            g.drawString("Overs : 3  ", 64, 65, 17);
	            g.drawString((new StringBuffer()).append("Wickets : ").append(3).toString(), 64, 75, 17);
	        }
	        else if(level == 3)
	        {	
	        	g.drawString("Finals", 64, 25, 17);
	        	g.drawString("Batsman : YUSUF", 64, 35, 17);
	        	g.drawString("PATHAN", 64, 45, 17);
	        	g.drawString((new StringBuffer()).append("Target :").append(g_iTarget).toString(), 64, 55, 17);
	        	g.drawString("Overs : 3  ", 64, 65, 17);
	        	g.drawString((new StringBuffer()).append("Wickets : ").append(3).toString(), 64, 75, 17);
	        }
	        else if(level == 4)
	        {
	            g.drawString("Final Match.", 64, 15, 17);
	            g.drawString("WOOLIGUNS", 64, 25, 17);
	            g.drawString("VS DULIDOOS.", 64, 35, 17);
	            g.drawString((new StringBuffer()).append("WOOLIGUNS NEED ").append(g_iTarget).toString(), 64, 45, 17);
	            g.drawString("RUNS TO WIN IN", 64, 55, 17);
	            g.drawString("5 OVERS.", 64, 65, 17);
	        }
	        MenuScreen.drawRightSoftKey(g, "BACK");
	        break;

	    case 3: // '\003'
	        drawPlayScreen(g);
	        break;

	    case 4: // '\004'
	        g.setColor(0x5bef1);
	        g.fillRect(0, 0, 128, 128);
	        g.setFont(MenuScreen.menuFont);
	        // The selected option is drawn black and the others white, 12 px apart from y = 44.
	        for(int i1 = 0; i1 < 3; i1++)
	            if(i1 == g_iOption)
	            {
	                g.setColor(0);
	                g.drawString(optionStrings[i1], 64, 44 + i1 * 12, 17);
	            } else
	            {
	                g.setColor(0xffffff);
	                g.drawString(optionStrings[i1], 64, 44 + i1 * 12, 17);
	            }

	        break;

	    case 5: // '\005'
	        drawBackdrop(g);
	        g.setColor(16777215);
            g.setFont(MenuScreen.menuFont);
	        // Win text per level. Levels 1 to 3 print Math.abs(score), and level 4 prints the raw
	        // value.
	        if(level == 1)
	        {
                g.drawString("Winner!!", 64, 10, 17);
                g.drawString("You have won the", 64, 20, 17);
	            g.drawString("Quarter-Finals in", 64, 30, 17);
	            g.drawString("this cricket ", 64, 40, 17);
	            g.drawString("championship.", 64, 50, 17);
                g.drawString("Keep it up!", 64, 60, 17);
	            g.drawString((new StringBuffer()).append("Score : ").append(Math.abs(score)).toString(), 64, 80, 17);
	        } else if(level == 2)
	        {
                g.drawString("Awesome!!", 64, 10, 17);
                g.drawString("You are now a", 64, 20, 17);
	            g.drawString("star in this sport.", 64, 30, 17);
	            g.drawString("Now how cool", 64, 40, 17);
                g.drawString("is that?", 64, 50, 17);
                g.drawString("You've made it", 64, 60, 17);	
	            g.drawString("to teh finals.", 64, 70, 17);
	            g.drawString((new StringBuffer()).append("Score : ").append(Math.abs(score)).toString(), 64, 90, 17);
	        }                                 
		else if (level == 3)
		{
			g.drawString("Congratulations!!", 64, -5, 17);
			g.drawString("You helped", 64, 5, 17);
			g.drawString("Yusuf Pathan win", 64, 15, 17);
			g.drawString("the cricke", 64, 25, 17);
			g.drawString("championship against", 64, 35, 17);
			g.drawString("Other team. Yusuf Pathan", 64, 45, 17);
			g.drawString("has now become the", 64, 55, 17);
			g.drawString("superstar of", 64, 65, 17);
			g.drawString("Gully", 64, 75, 17);
			g.drawString((new StringBuffer()).append("Score : ").append(Math.abs(score)).toString(), 64, 85, 17);
	        }else if(level == 4)
        {
            g.drawString("Congratulations!!!", 64, 10, 17);
            g.drawString("You have knocked", 64, 20, 17);
	        g.drawString("out the Other team", 64, 30, 17);
            g.drawString("IN THE FINALS", 64, 40, 17);
            g.drawString("OF THE SERIES.", 64, 50, 17);
            g.drawString("YOU WIN THE INTER", 64, 60, 17);
	        g.drawString("Gully CRICKET CUP.", 64, 70, 17);
	        g.drawString((new StringBuffer()).append("SCORE : ").append(score).toString(), 64, 80, 17);
	        }	        
	        g.drawString("PRESS 5", 64, 123, 33);
	        break;
	    case 6: // '\006'
	        g.setColor(0x5bef1);
	        g.fillRect(0, 0, 128, 128);
	        drawBackdrop(g);
            g.setColor(16777215);
            g.setFont(MenuScreen.menuFont);
	        // Loss text per level, followed by the retry prompt and the two soft-key labels.
	        if(level == 1)
	        {
	            g.drawString("Looks like you've", 64, 13, 17);
	            g.drawString("got to practice a", 64, 24, 17);
	            g.drawString("lot before you can", 64, 34, 17);
	            g.drawString("win the cricket", 64, 44, 17);
                g.drawString("championship.", 64, 54, 17);
	            g.drawString((new StringBuffer()).append("Score :").append(Math.abs(score)).toString(), 64, 64, 17);
	        } else
	        if(level == 2)
	        {
                g.drawString("Was that your", 64, 13, 17);
	            g.drawString("best? You can do", 64, 24, 17);
                g.drawString("much better that's", 64, 35, 17);
                g.drawString("for sure. Try again!", 64, 46, 17);
                g.drawString((new StringBuffer()).append("Score :").append(Math.abs(score)).toString(), 64, 68, 17);
	        }
		else if (level == 3)
		{
			g.drawString("FUUHH!!", 64, 13, 17);
			g.drawString("Chasing Other team is", 64, 24, 17);
			g.drawString("not going to be", 64, 35, 17);
			g.drawString("an easy task for you.", 64, 46, 17);
			g.drawString((new StringBuffer()).append("Score :").append(Math.abs(score)).toString(), 64, 68, 17);
		}
	        g.drawString("You lost the game", 64, 90, 17);
	        g.drawString("You want to retry?", 64, 101, 17);
	        MenuScreen.drawLeftSoftKey(g, "YES");
	        MenuScreen.drawRightSoftKey(g, "NO");
	        break;

	    // States 7 and 9 draw a plain label, and state 8 only sets a colour.
	    case 7: // '\007'
	        g.setColor(0xb000b0);
	        g.drawString("ULOOSE_PAGE", 64, 64, 17);
	        break;

	    case 8: // '\b'
	        g.setColor(0xb000b0);
	        break;

	    case 9: // '\t'
	        g.setColor(0xb000b0);
	        g.drawString("SCOREBOARD_PAGE", 64, 64, 17);
	        break;

	    // Confirmation text for starting over from the pause menu.
	    case 15: // '\017'
	        g.setColor(0x5bef1);
	        g.fillRect(0, 0, 128, 128);
	        g.setColor(0xffffff);
            g.setFont(MenuScreen.menuFont);
	        g.drawString("STARTING NEW ", 64, 32, 17);
	        g.drawString("GAME WILL ERASE", 64, 44, 17);
	        g.drawString("THE PREVIOUS ", 64, 56, 17);
	        g.drawString("SAVED DATA.", 64, 68, 17);
	        g.drawString("DO YOU WANT TO", 64, 80, 17);
	        g.drawString("CONTINUE?", 64, 92, 17);
	        MenuScreen.drawRightSoftKey(g, "NO");
	        MenuScreen.drawLeftSoftKey(g, "YES");
	        break;
	    }
	}

	/**
	 * Sets g_eState for each value the game uses (0 to 10 and 15); any other value leaves the
	 * state unchanged. Entering state 1 also reloads the lock picture and ignores a failed load.
	 */
	private void setState(int i)
	{
	    switch(i)
	    {
	    case 0: // '\0'
	        g_eState = 0;
	        break;

	    case 1: // '\001'
	        try
	        {
	            lockImage = Image.createImage("/intro/lock.png");
	        }
	        catch(Exception exception) { }
	        g_eState = 1;
	        break;

	    case 2: // '\002'
	        g_eState = 2;
	        break;

	    case 3: // '\003'
	        g_eState = 3;
	        break;

	    case 4: // '\004'
	        g_eState = 4;
	        break;

	    case 5: // '\005'
	        g_eState = 5;
	        break;

	    case 6: // '\006'
	        g_eState = 6;
	        break;

	    case 7: // '\007'
	        g_eState = 7;
	        break;

	    case 8: // '\b'
	        g_eState = 8;
	        break;

	    case 9: // '\t'
	        g_eState = 9;
	        break;
	    case 10: // '\n'
	        g_eState = 10;
	        break;
	    case 15: // '\017'
	        g_eState = 15;
	        break;
	    }
	}

	/**
	 * Current level number, 1 to 4 in the code that reads it; it selects the target, ball count
	 * and texts.
	 */
	protected int level;
	/**
	 * Current screen, changed only through setState.
	 */
	protected int g_eState;
	/**
	 * Frames spent in state 0; it selects the loading group and the percentage shown.
	 */
	private int loadingCounter;
	/**
	 * Pause-menu cursor, 0 to 2, indexing optionStrings.
	 */
	private int g_iOption;
	/**
	 * Points across the levels of one run. Wickets subtract, so it can fall below 0, and most
	 * result screens print its absolute value.
	 */
	private int score;
	/**
	 * When true, applyLevel runs a full resetRound, and the state-0 reload path sends the player
	 * to level select with the score cleared.
	 */
	protected static boolean freshGame;
	/**
	 * Latch that limits the shot launch to once per bowler state 3; it is cleared at the key press
	 * in update().
	 */
	private static boolean g_btreleased;
	private static String optionStrings[] = {
	    "RESUME", "NEW GAME", "MAIN MENU"
	};
	static Image grassImage = null;
	static Image groundImage = null;
	static Image rightStumpImage = null;
	static Image leftStumpImage = null;
	static Image brokenStumpImages[] = new Image[2];
	static Image batsmanFramesA[] = new Image[7];
	static Image batsmanFramesB[] = new Image[7];
	static Image batsmanFramesC[] = new Image[7];
	static Image ballImages[] = new Image[3];
	static Image ballBounceImages[] = new Image[4];
	static Image bowlerImages[] = new Image[11];
	static Image fielderImage[] = new Image[2];
	static Image bullImage1 = null;
	static Image bullImage2 = null;
	private static Image lockImage;
	static Image backgroundImage = null;
	private static Image dinoImage;
	private boolean g_btPlayBowling;
	boolean ballHit;
	private boolean ballOut;
	boolean g_bBowled;
	private boolean g_OnResultScreen;
	private boolean g_OnScoreBoard;
	private boolean g_OnDino;
	/**
	 * Layers rest at -530 during the run-up and start each round 90 px further left, at -620.
	 */
	private static int g_iOutCurr = 530;
	/**
	 * y at which the incoming ball stops and the aiming panel opens.
	 */
	private static int g_BallOutLimit = 110;
	/**
	 * Starting pair passed to ball.setVelocity when a delivery begins.
	 */
	private static int ballStartX = 145;
	private static int ballStartY = 21;
	private static int g_iArrowLength = 45;
	/**
	 * Sweep limits and steps for shotDx (±55 in steps of 5) and shotDy (±100 in steps of 10).
	 * Their ratios, 11 and 10, bound the random targets.
	 */
	private static int g_iMaxDX = 55;
	private static int g_iMaxDY = 100;
	private static int g_iDX = 5;
	private static int g_iDY = 10;
	/**
	 * Counted frames before an unanswered aiming panel times out.
	 */
	private static int g_iMaxTime = 100;
	/**
	 * y of the ground line used to place the sprites.
	 */
	static int g_iGround = 118;
	private static int g_iMaxWickets = 3;
	private static int g_iOutIncr = 90;
	/**
	 * Hidden panel position, 124 px above the screen.
	 */
	private static int g_iPanelYMinimum = -124;
	/**
	 * Filled in the constructor with 0, then 1 to 5, then 4 down to 1.
	 */
	private static int[] runTable = new int[10];
	/**
	 * Ground object and pitch offsets, shifted together with the top and bottom layers.
	 */
	private static int g_iOnGround1 = 0;
	private static int pitchOffset = 0;
	private static int g_iOnGround0 = 0;
	private static int g_iMarkerX1 = 0;
	private static int g_iMarkerX2 = 0;
	private static int g_iMarkerX3 = 0;
	private static int g_iMarkerX4 = 0;
	/**
	 * Scroll offsets of the background, top and bottom layers, starting at -620; being static,
	 * they are shared by every instance.
	 */
	private static int g_iBackgroundX = -g_iOutCurr - g_iOutIncr;
	private static int g_iTopGroundX = -g_iOutCurr - g_iOutIncr;
	private static int g_iBottomGroundX = -g_iOutCurr - g_iOutIncr;
	/**
	 * Per-frame layer speeds. During ball flight they are set to the ball speed, a fifth of it and
	 * two fifths of it.
	 */
	private static int g_iBackgroundSpeed = 1;
	private static int g_iTopGroundSpeed = 2;
	private static int g_iBottomGroundSpeed = 5;
	private int tileWidth = 512;// half of 1024
	private int tileHalf = 384;// (3/4) of 512
	private int tileWidthDouble = 896;// (7/4) of 512
	private int wrapWidth = 1024;// 2*512
	/**
	 * 0 while the aiming panel is closed; 1 when it opens, after which it counts frames once the
	 * panel has settled.
	 */
	private int shotTimer;
	/**
	 * Swinging angle and power values while aiming.
	 */
	private int shotDx;
	private int shotDy;
	private int g_iPanelX = 9;
	/**
	 * Panel y and slide speed; the speed halves each frame.
	 */
	private int g_iPanelY = g_iPanelYMinimum;
	private int g_iPanelVY = 64;
	/**
	 * Frames of play since the last reset to 0 in a win or loss exit; it is static.
	 */
	private static int g_iCountFrame;
	/**
	 * Distance the struck ball has travelled, converted to runs at the end of the delivery.
	 */
	private int g_iBallRun;
	/**
	 * Targets and their dot offsets; the alternate values apply on levels 3 and 4.
	 */
	private int shotAbsX;
	private int shotLandX;
	private int shotLandY;
	private int altShotAbsX;
	private int altLandX;
	private int altLandY;
	/**
	 * Number of placeFielders calls since the last reset; every third one brings the flyer.
	 */
	private int g_iPlacements;
	/**
	 * 0 when the flyer is idle, positive frames left while it carries the ball, and -10 after it
	 * drops the ball.
	 */
	private int g_iDinoTimer;
	private int g_iDelay;
	/**
	 * Runs scored in this level, and the level's target.
	 */
	private int g_iTotalScore;
	private int g_iTarget;
	/**
	 * Completed overs and wickets in this level.
	 */
	private int g_iOversDone;
	private int g_iWick;
	/**
	 * One entry per ball: -1 not bowled, -2 wicket, 0 or more runs.
	 */
	private int[] ballsPerInnings;
	/**
	 * Balls bowled in this level, which is also the index of the next slot.
	 */
	private int g_iBallsB;
	private int g_iIdles = 0;
	/**
	 * Banner y and flyer x.
	 */
	private int g_iBannerY = 0;
	private int g_iDinoX = 0;
	/**
	 * Sprites built during loading; the fielder and the left stump are visible to other classes in
	 * the package.
	 */
	Fielder fielder;
	private Batsman batsmanSprite;
	private Ball ball;
	StumpSprite stumpSpriteLeft;
	private StumpSprite stumpSpriteRight;
	private BowlerSprite bowlerSprite;
	private BullSprite bullSpriteA;
	private BullSprite bullSpriteB;
	private GameCanvas myCanvas;
}
