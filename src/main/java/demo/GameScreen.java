/*
 * Runs a complete MIDP game on one thread: a logo and intro slides, a blocking sprite menu, then a
 * play loop in which the player walks along a scrolling ground strip, shoots upward at bouncing
 * enemies and catches falling pickups. run drives every stage, and runMenu keeps control while
 * inMenu is set. Each play frame reads keys, may spawn an enemy, moves pickups, then calls
 * updateObjects, checkBulletCollisions, checkEnemyCollisions and paintGame in that order. Enemies
 * live in the parallel Vectors enemySprites and enemyStates, whose indexes must stay matched. A
 * level ends at 30 + 2 × levelNumber points, and losing every life or clearing the last level
 * returns to the menu.
 */
package demo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * CANVAS
 */
public final class GameScreen extends GameCanvas implements Runnable {

    /**
     * Off-screen Graphics from getGraphics; every drawing call goes through it and becomes visible
     * only at the next flushGraphics.
     */
    private Graphics screenGraphics;
    private int screenWidth;
    private int screenHeight;
    /**
     * Holds the frame's start time in milliseconds and is then overwritten with the frame's
     * elapsed time, which decides the end-of-frame sleep.
     */
    private long frameStartTime;
    /**
     * Counts play frames; the spawn check resets it at 60, so it cycles through 1 to 60 and also
     * paces the hurt pause (multiples of 25) and enemy jumps (multiples of 10).
     */
    private int frameCount;
    /**
     * Cycles 0 to 100 and serves as the pseudo-random source for an enemy's kind, colour, start x
     * and horizontal step.
     */
    private int animationTick = 0;
    /**
     * Horizontal shift computed by scrollScreen and applied to the level layer and to every world
     * object except the player.
     */
    private int scrollDelta;
    /**
     * Ends both the play loop in run and the menu loop in runMenu; set by requestExit and by the
     * quit menu actions.
     */
    private boolean exitRequested;
    private Midlet midlet;
    private Image currentImage;
    /**
     * One Vector per menu, indexed by the menu number m in runMenu; the order of sprites inside
     * each Vector is the item number that runMenu tests, so loadMenuSprites must add them in that
     * order.
     */
    private Vector[] menuSprites;
    private Image menuBackgroundImage;
    private Image menuItemsImage;
    /**
     * Menu sequences hold two frames, so a nextFrame call toggles an item between its two looks;
     * runMenu toggles the old and the new item on every highlight move.
     */
    private int[] frameSeqMenuStart = {0, 1};
    private int[] frameSeqMenuResume = {18, 19};
    private int[] frameSeqMenuSound = {2, 3};
    private int[] frameSeqMenuVisitSite = {4, 5};
    private int[] frameSeqMenuCredits = {6, 7};
    private int[] frameSeqMenuVisitSiteAndQuit = {8, 9};
    private int[] frameSeqMenuReturn = {10, 11};
    private int[] frameSeqMenuSoundTitle = {12};
    private int[] frameSeqMenuAudioOn = {14, 15};
    private int[] frameSeqMenuAudioOff = {16, 17};
    /**
     * Live player shots, capped at 10 by the fire code; updateObjects and checkBulletCollisions
     * remove them.
     */
    private Vector playerShots;
    /**
     * Enemy sprites; element i belongs with element i of enemyStates, so every add and remove must
     * touch both Vectors together.
     */
    private Vector enemySprites;
    /**
     * State for each enemy, read through getScore as its horizontal step, getLevel as its vertical
     * step, getHealth as its colour and getCounter as its floor bounces.
     */
    private Vector enemyStates;
    private Image boyImage;
    private Image fireImage;
    private Image greenLevel1Image;
    private Image greenLevel2Image;
    private Image redLevel1Image;
    private Image redLevel2Image;
    private Image blueLevel1Image;
    private Image blueLevel2Image;
    private Image purpleLevel1Image;
    private Image purpleLevel2Image;
    private Image grayLevel1Image;
    private Image grayLevel2Image;
    private Image levelImage;
    private Image mikropBarImage;
    private Image levelBarImage;
    private TiledLayer levelLayer;
    /**
     * Two player sprites built by setupLevel: index 0 drawn as is for walking right, index 1
     * mirrored for walking left.
     */
    private Vector playerSprites;
    /**
     * Selects which of the two player sprites is moved, collision-tested and painted; the other is
     * kept in step only when the facing or pose changes.
     */
    private int activePlayerIndex;
    private Sprite boySprite;
    private Sprite lifeBarSprite;
    /**
     * Indexes into the player image's 3 × 3 frame grid: 0 to 5 walk, 6 and 7 shoot, 8 hurt. Each
     * walk frame appears twice so the animation runs at half the frame rate.
     */
    private int[] frameSeqBoyShoot = {7, 6};
    private int[] frameSeqBoyWalk = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5};
    private int[] frameSeqBoyHurt = {8};
    /**
     * The two enemy sequences must keep different lengths (5 and 4), since the collision and
     * update code tells level-1 from level-2 enemies by sequence length alone.
     */
    private int[] frameSeqEnemyLevel1 = {2, 1, 1, 0, 0};
    private int[] frameSeqEnemyLevel2 = {2, 1, 1, 0};
    private int[] frameSeqLifeBar = {0, 1, 2, 3, 4, 5};
    private Image healthImage;
    private Image bombImage;
    private Image timeImage;
    private Sprite healthSprite;
    private Sprite bombSprite;
    private Sprite timeSprite;
    private int[] frameSeqHealth = {0};
    private int[] frameSeqBomb = {0};
    private int[] frameSeqTime = {0};
    private Sprite levelNumberSprite;
    /**
     * Maps frame n - 1 to image frame n, so setFrame(levelNumber - 1) shows band levelNumber of
     * levelItemsImage; band 0 is the label drawn separately.
     */
    private int[] frameSeqLevelNumber = {1, 2, 3, 4, 5, 6, 7, 8, 9};
    private Image levelItemsImage;
    /**
     * Height of the single level tile and the tile index placed in it, chosen in initGame from
     * levelImage's size and used by setupLevel.
     */
    private int tileHeight; 
    private int cellIndex;
    /**
     * Scratch value reused within one spawn for the enemy kind, then its colour, then its start x.
     */
    private int spawnType;
    /**
     * Five lives match the life bar's six frames: frame 0 is full and each hit advances one frame,
     * so the fifth hit shows frame 5 and ends the game.
     */
    private int livesLeft = 5;
    private int score = 0;
    /**
     * Zero means no game is in progress; startLevel increments it before loading the next level
     * image, and the game-over and final-win paths set it back to 0.
     */
    private int levelNumber = 0;
    private boolean gameOver = false;
    /**
     * Makes the play loop reload images, rebuild the level and call startLevel once; runMenu sets
     * it when Start is chosen with levelNumber at 0.
     */
    private boolean needsLevelInit = true;
    /**
     * Shows the slide4 card at the start of play; it also suppresses startLevel's level card while
     * it stays true.
     */
    private boolean showIntroSlide;
    /**
     * Set when play is left with B; the menu then shows Resume in place of Start, and the next
     * play frame reloads the menu sprites.
     */
    private boolean menuReversed;
    /**
     * Last action as a Canvas game-action constant (LEFT, RIGHT or FIRE), or -1 after a hit or
     * level setup; scrollScreen reads it to pick the scroll direction.
     */
    private byte lastMoveState = -1;
    /**
     * Menu and game keys act on release: a poll that sees the key sets its flag, and the first
     * later poll with no higher-priority key held runs the action and clears the flag.
     */
    private boolean moveUpPending = false;
    private boolean moveDownPending = false;
    private boolean selectPending = false;
    private boolean aPressed = false;
    private boolean bPressed = false;
    private boolean fireRequested = false;
    private boolean facingRight = true;
    /**
     * While true, movement and fire input are ignored and the hurt frame stays on screen.
     */
    private boolean boyHitPending = false;
    private boolean healthPickupActive = false;
    private boolean bombActive = false;
    private boolean timeActive = false;
    /**
     * While true, updateObjects stops moving enemies; freezeTicks counts the frames of the freeze.
     */
    private boolean timeFrozen = false;
    private int freezeTicks;
    private boolean inMenu = true;
    /**
     * Asks the idle menu branch of run to enter runMenu again; set whenever play hands control
     * back to the menu.
     */
    private boolean redrawMenu = false;
    private InputStream midiStream;
    /**
     * Null when the music could not be created; the audio menu actions check for that before
     * starting or stopping it.
     */
    Player midiPlayer;
    private boolean musicPlaying = false;

    public GameScreen(Midlet midlet) {
        // Passing true suppresses key events, so all input is read by polling getKeyStates.
        super(true);
        this.midlet = midlet;
        // Full screen first, so the cached Graphics draws into the buffer that is shown.
        setFullScreenMode(true);
        // Called directly to cache the Graphics and the full-screen size; the arguments are not
        // used.
        this.sizeChanged(0, 0);

    }

    /**
     * Re-fetches the Graphics and the canvas size whenever the display size changes, so drawing
     * and layout use the current dimensions.
     */
    protected final void sizeChanged(int w, int h) {
        screenGraphics = getGraphics();
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    /**
     * Loads music, menu sprites and game images, then builds the first level; loadMenuSprites
     * needs the three menu Vectors created first, and setupLevel needs the images from loadImages.
     */
    private void initGame() throws IOException {
        // Both failures are swallowed: the game runs without music, and midiPlayer stays null if
        // createPlayer did not succeed.
        try {
            midiStream = getClass().getResourceAsStream("/msc/msc.mid");
            midiPlayer = Manager.createPlayer(midiStream, "audio/midi");
            midiPlayer.prefetch();
            // A very large loop count keeps the music repeating for the whole session once
            // started.
            midiPlayer.setLoopCount(999999);
        } catch (IOException ioe) {
        } catch (MediaException me) {
        }

        menuReversed = false;
        menuSprites = new Vector[3]; //menu, misc, credit
        menuSprites[0] = new Vector();
        menuSprites[1] = new Vector();
        menuSprites[2] = new Vector();
        loadMenuSprites();

        playerSprites = new Vector();
        playerShots = new Vector();
        enemySprites = new Vector();
        enemyStates = new Vector();
        // The branches below read levelImage, so this must come first. The tile is as wide as the
        // image, so cellIndex picks a horizontal band: for a 240 × 220 image, tile height 20 and
        // index 11 take rows 200 to 219, the bottom band; a 320 × 320 image takes index 16, rows
        // 300 to 319.
        loadImages();
        
        //tile height
        if(levelImage.getWidth() <= 132   &&    levelImage.getHeight() <= 220){
            tileHeight = 20; 
            cellIndex = 11;
        }else if(levelImage.getWidth() <= 240   &&    levelImage.getHeight() <= 220){
            tileHeight = 20; 
            cellIndex = 11;
        }else if(levelImage.getWidth() <= 320   &&    levelImage.getHeight() <= 320){
            tileHeight = 20; 
            cellIndex = 16;
        }else{
            tileHeight = 40; 
            cellIndex = 16;
        }

        setupLevel();
        // The first entry into play shows the slide4 card before the level is built.
        showIntroSlide = true;

    }

    /**
     * Thread body that owns the whole game: logo, loading, intro slides, the first menu, then the
     * loop that alternates between menu and play until exitRequested is set.
     */
    public final void run() {
        try {
            // Local alias of screenGraphics; it is not refreshed if sizeChanged swaps the
            // Graphics, while later calls pass screenGraphics directly.
            Graphics g = screenGraphics;

            //show logo
            for (int i = 0; i < 25; i++) {
                try {
                    Thread.sleep(30);
                } catch (InterruptedException ex) {
                    System.out.println("logo" + ex.getMessage());
                }
                // 25 passes of at least 30 ms each keep the centred logo on a black screen for
                // about 0.75 s before the 2 s hold.
                currentImage = Image.createImage("/slides/jarbullLogo.png");
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(currentImage, (screenWidth - currentImage.getWidth()) / 2, (screenHeight - currentImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                flushGraphics();
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
                System.out.println("logo" + ex.getMessage());
            }


            System.gc();
            // Loading runs after the logo is shown, with collections before and after to leave
            // room for the many images it creates.
            initGame();
            System.gc();

            //show slide
            for (int i = 1; i < 4; i++) {
                // Slides 1 to 3 are centred horizontally and aligned to the bottom edge, drawn
                // over what is already there, each held for 2 s.
                currentImage = Image.createImage("/slides/slide" + i + ".png");
                g.drawImage(currentImage, (screenWidth - currentImage.getWidth()) / 2, screenHeight - currentImage.getHeight(), Graphics.TOP | Graphics.LEFT);
                flushGraphics();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ex) {
                    System.out.println("slide" + ex.getMessage());
                }
                currentImage = null;
                System.gc();
            }

            System.gc();
            // Blocks in the menu until the player starts, or exit is requested.
            runMenu(screenGraphics);
            System.gc();

            // While inMenu is set, the loop enters runMenu again only when redrawMenu asks for it;
            // otherwise it runs one play frame per pass.
            while (!exitRequested) {
                if (inMenu) {
                    if (redrawMenu) {
                        runMenu(screenGraphics);
                        System.gc();
                        redrawMenu = false;
                    }
                } else {

                    frameStartTime = System.currentTimeMillis();

                    // Shown on the first frame of play and again on resuming after B, then cleared
                    // just below.
                    if (showIntroSlide) {
                        g = screenGraphics;
                        currentImage = Image.createImage("/slides/slide4.png");
                        g.drawImage(currentImage, (screenWidth - currentImage.getWidth()) / 2, (screenHeight - currentImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                        flushGraphics();
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException ex) {
                            System.out.println("letsbegin" + ex.getMessage());
                        }
                    }
                    showIntroSlide = false;

//loadlevel
                    if (needsLevelInit) { //performed when a new game starts
                        // Order matters: loadImages resets the sprites and loads level 1's image,
                        // setupLevel builds the layer and player, and startLevel raises
                        // levelNumber from 0 to 1 and shows the level card, because showIntroSlide
                        // was already cleared.
                        loadImages();
                        setupLevel();
                        startLevel(screenGraphics);
                        needsLevelInit = false;
                    }

                    // getKeyStates reports keys pressed since the last call even if already
                    // released, so a quick tap is not lost between frames.
                    int keyStates = getKeyStates();

                    // Only one branch of this chain runs per frame, and an active hurt pause takes
                    // priority over every key.
                    if (boyHitPending) {
                        // pause briefly to show damage frame after a hit
                        if (frameCount % 25 == 0) {
                            // The pause ends when frameCount is a multiple of 25: a hit that
                            // leaves frameCount at 30 is released 20 frames later. The hidden twin
                            // is moved to the active sprite's x so the pair stays aligned, and
                            // both return to walking.
                            if (activePlayerIndex == 1) {
                                ((Sprite) playerSprites.elementAt(0)).setPosition(((Sprite) playerSprites.elementAt(1)).getX(), ((Sprite) playerSprites.elementAt(0)).getY());
                            } else {
                                ((Sprite) playerSprites.elementAt(1)).setPosition(((Sprite) playerSprites.elementAt(0)).getX(), ((Sprite) playerSprites.elementAt(0)).getY());
                            }
                            ((Sprite) playerSprites.elementAt(0)).setFrameSequence(frameSeqBoyWalk);
                            ((Sprite) playerSprites.elementAt(1)).setFrameSequence(frameSeqBoyWalk);
                            boyHitPending = false;
                        }
                    } else if ((keyStates & GameCanvas.GAME_A_PRESSED) != 0) {
                        // A and B are only recorded here; their actions run on a later frame once
                        // the key is no longer held.
                        aPressed = true;
                    } else if ((keyStates & GameCanvas.GAME_B_PRESSED) != 0) {
                        bPressed = true;
                    } else if (aPressed) {
                        System.out.println("A pressed");
                        // Game A ends the application straight from play, without returning to the
                        // menu.
                        midlet.destroyApp(true);
                        // As in runMenu, the loop ends here: the destroyed MIDlet's screen is not
                        // flushed again.
                        aPressed = false;
                        return;
                    } else if (bPressed) {
                        System.out.println("B pressed");
                        if (!inMenu) {
                            inMenu = true;
                            redrawMenu = true;
                            // The frame still finishes after this; paintGame then sleeps 2 s
                            // because inMenu is set, and the menuReversed check at the end of the
                            // loop reloads the menu sprites.
                            menuReversed = true;
                            showIntroSlide = true;

                        }
                        bPressed = false;
                    } else if ((keyStates & GameCanvas.LEFT_PRESSED) != 0) {
                        //walk left
                        if (lastMoveState != LEFT) {

                            // On a change of direction, the mirrored sprite takes over the current
                            // position and animation frame so the switch is seamless.
                            activePlayerIndex = 1;
                            ((Sprite) playerSprites.elementAt(1)).setPosition(((Sprite) playerSprites.elementAt(0)).getX(), ((Sprite) playerSprites.elementAt(0)).getY());
                            ((Sprite) playerSprites.elementAt(1)).setFrame(((Sprite) playerSprites.elementAt(0)).getFrame());

                            lastMoveState = LEFT;
                            ((Sprite) playerSprites.elementAt(0)).setFrameSequence(frameSeqBoyWalk);
                            ((Sprite) playerSprites.elementAt(1)).setFrameSequence(frameSeqBoyWalk);
                            facingRight = false;
                        }

                        ((Sprite) playerSprites.elementAt(activePlayerIndex)).nextFrame();
                        ((Sprite) playerSprites.elementAt(activePlayerIndex)).move(-5, 0);

                        // Walking left cannot pass the level layer's left edge: a step that
                        // crosses it is undone.
                        if (((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() < levelLayer.getX()) { //adjust position
                            ((Sprite) playerSprites.elementAt(activePlayerIndex)).move(5, 0);
                        }
                        // Scrolling follows each step so the layer and world objects shift with
                        // the player's position.
                        scrollScreen();

                    } else if ((keyStates & GameCanvas.RIGHT_PRESSED) != 0) {
                        //walk right
                        if (lastMoveState != RIGHT) {

                            activePlayerIndex = 0;
                            ((Sprite) playerSprites.elementAt(0)).setPosition(((Sprite) playerSprites.elementAt(1)).getX(), ((Sprite) playerSprites.elementAt(1)).getY());
                            ((Sprite) playerSprites.elementAt(0)).setFrame(((Sprite) playerSprites.elementAt(1)).getFrame());

                            lastMoveState = RIGHT;
                            ((Sprite) playerSprites.elementAt(0)).setFrameSequence(frameSeqBoyWalk);
                            ((Sprite) playerSprites.elementAt(1)).setFrameSequence(frameSeqBoyWalk);
                            facingRight = true;
                        }

                        ((Sprite) playerSprites.elementAt(activePlayerIndex)).nextFrame();
                        ((Sprite) playerSprites.elementAt(activePlayerIndex)).move(5, 0);

                        // The right-hand limit is the screen edge rather than the layer edge: a
                        // step that puts the sprite's right side past screenWidth is undone.
                        if (((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() + ((Sprite) playerSprites.elementAt(activePlayerIndex)).getWidth() > screenWidth) { //adjust position
                            ((Sprite) playerSprites.elementAt(activePlayerIndex)).move(-5, 0);
                        }
                        scrollScreen();

                    } else if ((keyStates & GameCanvas.FIRE_PRESSED) != 0) {
                        //shoot
                        lastMoveState = FIRE;

                        // Both sprites get the shoot pose, with the inactive one moved to the
                        // active one's x so a later turn starts in the right place.
                        if (activePlayerIndex == 1) {
                            ((Sprite) playerSprites.elementAt(0)).setPosition(((Sprite) playerSprites.elementAt(1)).getX(), ((Sprite) playerSprites.elementAt(0)).getY());
                        } else {
                            ((Sprite) playerSprites.elementAt(1)).setPosition(((Sprite) playerSprites.elementAt(0)).getX(), ((Sprite) playerSprites.elementAt(0)).getY());
                        }
                        ((Sprite) playerSprites.elementAt(0)).setFrameSequence(frameSeqBoyShoot);
                        ((Sprite) playerSprites.elementAt(1)).setFrameSequence(frameSeqBoyShoot);
                        ((Sprite) playerSprites.elementAt(activePlayerIndex)).setFrame(0);
                        // The shot itself is created only when fire is released, in the next
                        // branch.
                        fireRequested = true;

                    } else if (fireRequested) {
                        ((Sprite) playerSprites.elementAt(0)).setFrameSequence(frameSeqBoyShoot);
                        ((Sprite) playerSprites.elementAt(1)).setFrameSequence(frameSeqBoyShoot);
                        ((Sprite) playerSprites.elementAt(activePlayerIndex)).nextFrame();

                        //fire bullets
                        if (playerShots.size() < 10) {
                            // One shot per release, and only while fewer than 10 are alive; a full
                            // list silently drops the shot.
                            Sprite shot = new Sprite(Image.createImage(fireImage), fireImage.getWidth(), fireImage.getHeight());
                            if (facingRight) {
                                // Facing right, the shot starts 1.5 shot widths right of the
                                // sprite's left edge; facing left, 2.5 shot widths left of its
                                // right edge. With a 40-pixel sprite at x 100 and an 8-pixel shot,
                                // that gives x 112 or 120.
                                shot.setPosition(((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() + shot.getWidth() * 3 / 2, ((Sprite) playerSprites.elementAt(activePlayerIndex)).getY());
                            } else {
                                shot.setPosition(((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() + ((Sprite) playerSprites.elementAt(activePlayerIndex)).getWidth() - shot.getWidth() * 5 / 2, ((Sprite) playerSprites.elementAt(activePlayerIndex)).getY());
                            }
                            shot.setVisible(true);
                            playerShots.addElement(shot);
                        }
                        ((Sprite) playerSprites.elementAt(activePlayerIndex)).setFrame(1);
                        // The pose stays on the second shoot frame until the next walk or fire
                        // input changes it.
                        fireRequested = false;
                    } else if (lastMoveState == LEFT || lastMoveState == RIGHT) {
                        ((Sprite) playerSprites.elementAt(0)).setFrameSequence(frameSeqBoyWalk);
                        ((Sprite) playerSprites.elementAt(1)).setFrameSequence(frameSeqBoyWalk);

                    }

                    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    if (frameCount == 60) {  //spawn enemies every 60 ticks if :

                        // An enemy is added every 60 frames, only while fewer than 10 exist and
                        // the level target is not yet reached.
                        if (enemySprites.size() < 10 & score < 30 + levelNumber * 2) {

                            // The parity of animationTick picks the kind and its remainder mod 5
                            // picks the colour: tick 37 gives odd, so a level-2 enemy, and 37 % 5
                            // = 2, so blue.
                            spawnType = animationTick % 2;

                            PlayerState enemyState = new PlayerState(false, true);

                            Sprite enemy = null;

                            if (spawnType == 0) {
                                // Level-1 enemies spawned here never store a colour, because only
                                // level-2 enemies split into children.
                                spawnType = animationTick % 5;
                                if (spawnType == 0) {
                                    enemy = new Sprite(greenLevel1Image, greenLevel1Image.getWidth(), greenLevel1Image.getHeight() / 3);

                                } else if (spawnType == 1) {
                                    enemy = new Sprite(redLevel1Image, redLevel1Image.getWidth(), redLevel1Image.getHeight() / 3);

                                } else if (spawnType == 2) {
                                    enemy = new Sprite(blueLevel1Image, blueLevel1Image.getWidth(), blueLevel1Image.getHeight() / 3);

                                } else if (spawnType == 3) {
                                    enemy = new Sprite(purpleLevel1Image, purpleLevel1Image.getWidth(), purpleLevel1Image.getHeight() / 3);

                                } else {
                                    enemy = new Sprite(grayLevel1Image, grayLevel1Image.getWidth(), grayLevel1Image.getHeight() / 3);

                                }

                                enemy.setFrameSequence(frameSeqEnemyLevel1);
                            } else {
                                spawnType = animationTick % 5;
                                if (spawnType == 0) {
                                    enemy = new Sprite(greenLevel2Image, greenLevel2Image.getWidth(), greenLevel2Image.getHeight() / 3);
                                    // Level-2 enemies record their colour in the health slot;
                                    // updateObjects passes it to spawnEnemy so the two children
                                    // keep the same colour.
                                    enemyState.setHealth(0);

                                } else if (spawnType == 1) {
                                    enemy = new Sprite(redLevel2Image, redLevel2Image.getWidth(), redLevel2Image.getHeight() / 3);
                                    enemyState.setHealth(1);

                                } else if (spawnType == 2) {
                                    enemy = new Sprite(blueLevel2Image, blueLevel2Image.getWidth(), blueLevel2Image.getHeight() / 3);
                                    enemyState.setHealth(2);

                                } else if (spawnType == 3) {
                                    enemy = new Sprite(purpleLevel2Image, purpleLevel2Image.getWidth(), purpleLevel2Image.getHeight() / 3);
                                    enemyState.setHealth(3);

                                } else {
                                    enemy = new Sprite(grayLevel2Image, grayLevel2Image.getWidth(), grayLevel2Image.getHeight() / 3);
                                    enemyState.setHealth(4);

                                }

                                enemy.setFrameSequence(frameSeqEnemyLevel2);
                            }

                            enemyStates.addElement(enemyState);
                            enemySprites.addElement(enemy);

                            // The start x is animationTick modulo the distance from x 0 to the
                            // rightmost position that keeps the enemy's right edge on the layer.
                            // With layer x -40, width 320 and enemy width 30 the modulus is 250,
                            // so tick 37 starts it at x 37.
                            spawnType = animationTick % (levelLayer.getX() + levelLayer.getWidth() - enemy.getWidth()); //spawn enemies at pseudo-random positions

                            // Starts just above the top edge, so it drops into view.
                            enemy.setPosition(spawnType, -(enemy.getHeight())); //place enemy
                            // The horizontal step is 0, 1 or 2 pixels per frame to the right; a
                            // step of 0 makes the enemy move only vertically and skips the edge
                            // bounce in updateObjects.
                            enemyState.setScore(spawnType % 3); // enemy has direction first
                            enemy.setVisible(true);
                        }

                        // Resetting here is what keeps frameCount in the 1 to 60 range seen
                        // elsewhere.
                        frameCount = 0;
                    }

                    //check for special 1: time
                    if (timeActive) {
                        // The first frame only places the pickup above the top edge at mid-width;
                        // it then falls 2 pixels per frame until it leaves the bottom or is
                        // caught.
                        if (!timeSprite.isVisible()) { //// show the special
                            timeSprite.setFrameSequence(frameSeqTime);
                            timeSprite.setFrame(0);
                            timeSprite.setPosition(screenWidth / 2, -timeSprite.getHeight());
                            timeSprite.setVisible(true);
                        } else {
                            if (timeSprite.getY() < screenHeight) {
                                timeSprite.move(0, 2);
                            } else {
                                timeActive = false;
                                timeSprite.setVisible(false);
                                timeSprite.setPosition(-timeSprite.getWidth(), -timeSprite.getHeight());

                            }

                            // Rectangle overlap with the active player sprite, using strict
                            // comparisons on all four sides, so touching edges do not count.
                            if (timeSprite.getY() + timeSprite.getHeight() > ((Sprite) playerSprites.elementAt(activePlayerIndex)).getY() & timeSprite.getY() < ((Sprite) playerSprites.elementAt(activePlayerIndex)).getY() + ((Sprite) playerSprites.elementAt(activePlayerIndex)).getHeight() & timeSprite.getX() + timeSprite.getWidth() > ((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() & timeSprite.getX() < ((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() + ((Sprite) playerSprites.elementAt(activePlayerIndex)).getWidth()) { // pick up

                                // Catching it freezes enemy movement for 120 frames; see the
                                // freeze counter at the end of the frame.
                                timeFrozen = true;

                                timeActive = false;
                                timeSprite.setVisible(false);
                                timeSprite.setPosition(-timeSprite.getWidth(), -timeSprite.getHeight());

                            }


                        }
                    }

                    //check for special 2: bomb
                    if (bombActive) {
                        // The bomb follows the same appear, fall and catch cycle, implemented in
                        // updateBomb.
                        updateBomb();
                    }

                    //check for special 3: addhealth
                    if (healthPickupActive) {
                        if (!healthSprite.isVisible()) { //// show the special
                            healthSprite.setFrameSequence(frameSeqHealth);
                            healthSprite.setFrame(0);
                            // The health pickup falls from three quarters of the screen width,
                            // apart from the time pickup at one half and the bomb at one quarter.
                            healthSprite.setPosition(3 * screenWidth / 4, -healthSprite.getHeight());
                            healthSprite.setVisible(true);

                        } else {
                            if (healthSprite.getY() < screenHeight) {
                                healthSprite.move(0, 2);
                            } else {
                                healthSprite.setVisible(false);
                                healthSprite.setPosition(-healthSprite.getWidth(), -healthSprite.getHeight());
                                healthPickupActive = false;
                            }

                            if (healthSprite.getY() + healthSprite.getHeight() > ((Sprite) playerSprites.elementAt(activePlayerIndex)).getY() & healthSprite.getY() < ((Sprite) playerSprites.elementAt(activePlayerIndex)).getY() + ((Sprite) playerSprites.elementAt(activePlayerIndex)).getHeight() & healthSprite.getX() + healthSprite.getWidth() > ((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() & healthSprite.getX() < ((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() + ((Sprite) playerSprites.elementAt(activePlayerIndex)).getWidth()) { // pick up added
                                // Catching it restores all five lives and the full life-bar frame.
                                livesLeft = 5;
                                lifeBarSprite.setFrame(0);
                                healthSprite.setVisible(false);
                                healthSprite.setPosition(-healthSprite.getWidth(), -healthSprite.getHeight());
                                healthPickupActive = false;
                            }
                        }
                    }

                    // update bullets and alive enemies
                    updateObjects();
                    //check bullet and enemy collisions
                    checkBulletCollisions();
                    //check boy-enemy collisions
                    checkEnemyCollisions();

                    //paint
                    paintGame(screenGraphics);

                    // Counters advance after painting; collision checks run before paintGame, so a
                    // game over found this frame is drawn in the same frame.
                    frameCount++;
                    animationTick++;
                    if (animationTick == 101) {
                        animationTick = 0;
                    }

                    // The freeze ends after 120 frames, at least 4.8 s given the 40 ms minimum
                    // frame time.
                    if (timeFrozen) {
                        freezeTicks++;

                        if (freezeTicks % 120 == 0) { // frozen objects move again after 120 ticks
                            System.gc();
                            freezeTicks = 0;
                            timeFrozen = false;



                        }
                    }



                    //check victory
                    if (score >= 30 + levelNumber * 2) {
                        // Eight levels exist: clearing levels 1 to 7 loads the next one, and
                        // clearing level 8 shows the final slide.
                        if (levelNumber < 8) {
                            startLevel(screenGraphics);

                        } else {
                            //show win slide

                            currentImage = Image.createImage("/slides/yenme.png");


                            screenGraphics.drawImage(currentImage, (screenWidth - currentImage.getWidth()) / 2, (screenHeight - currentImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                            flushGraphics();
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException ex) {
                                System.out.println("letsbegin sleep" + ex.getMessage());
                            }

                            // The menu sprites were cleared when play started, so they are rebuilt
                            // before the menu is shown again; levelNumber 0 makes the next Start
                            // build a new game.
                            loadMenuSprites();
                            inMenu = true; //back to menu
                            redrawMenu = true;
                            levelNumber = 0; //reset game when back to menu
                        }

                    }





                    // frameStartTime now holds this frame's elapsed milliseconds.
                    frameStartTime = System.currentTimeMillis() - frameStartTime;

                    // keep a frame time of at least 40 ms
                    if (frameStartTime < 40) {
                        try {
                            // Frames shorter than 40 ms are padded, capping play at 25 frames per
                            // second: a 15 ms frame sleeps 25 ms.
                            Thread.sleep(40 - frameStartTime);
                        } catch (InterruptedException ex) {
                            System.out.println("run synch sleep" + ex.getMessage());
                        }
                    }

                    // Only reached on the frame where B returned to the menu, since inMenu then
                    // stays set; the sprites cleared on leaving the menu are rebuilt here.
                    if (menuReversed) {


                        System.gc();
                        loadMenuSprites();

                    }

                }
            }

        } catch (OutOfMemoryError oome) {
            // Any of these errors ends run, so the game thread stops after logging.
            System.gc();
            System.out.println("Run Problem - Out Of Memory - Garbage Collector Performed" + oome.getMessage());


        } catch (IOException ioe) {
            System.out.println("Run Problem - IOException" + ioe.getMessage());
            System.gc();
        } catch (NullPointerException npe) {
            System.out.println("Run Problem - Null" + npe.getMessage());
            System.gc();
        }
    }

    /**
     * Only sets the flag; both loops test it at the top of each pass, so the thread stops at the
     * next check.
     */
    public final void requestExit() {
        exitRequested = true;
    }

    /**
     * m is the active menu, i is the highlighted item and yy is the credits scroll offset. The
     * loop runs on the game thread, so the game is paused until inMenu is cleared or an exit is
     * requested.
     */
    private void runMenu(Graphics g) throws IOException {

        // In the main menu, item 5 (Resume) is hidden in normal mode and item 0 (Start) is hidden
        // in reversed mode; the navigation and painting below both skip the hidden item.
        int m = 0;
        int i = 0;
        int yy = 0;

        // The highlight starts on Start, or on Resume, the last main item, after play was left
        // with B.
        if (!menuReversed) {

            i = 0;
        } else {

            i = menuSprites[0].size() - 1;
        }


        // One pass about every 100 ms: draw, poll keys, act on at most one pending action, then
        // paint the current menu.
        while (inMenu && !exitRequested) {

            // The background is drawn bottom-aligned each pass without clearing the screen first.
            g.drawImage(menuBackgroundImage, (screenWidth - menuBackgroundImage.getWidth()) / 2, screenHeight - menuBackgroundImage.getHeight(), Graphics.TOP | Graphics.LEFT);





            // Keys are handled on release, as in play: a held key sets its flag, and a later pass
            // with no higher-priority key held runs the action.
            int keyStates = getKeyStates();
            if ((keyStates & FIRE_PRESSED) != 0) {
                selectPending = true;


            } else if ((keyStates & UP_PRESSED) != 0) {
                moveUpPending = true;


            } else if ((keyStates & DOWN_PRESSED) != 0) {
                moveDownPending = true;




            } else if ((keyStates & GAME_A_PRESSED) != 0) {
                aPressed = true;


            } else if ((keyStates & GAME_B_PRESSED) != 0) {
                bPressed = true;




            } else if (moveUpPending) {

                ((Sprite) menuSprites[m].elementAt(i)).nextFrame();

                // The old item is toggled off, the index moves, then the new item is toggled on,
                // so exactly one item shows its highlighted look.
                i--;

                // Normal mode skips Resume: up from Start gives -1, then -2, then wraps to 4.
                if (m == 0 & !menuReversed & i == -1) {
                    i -= 1;
                }

                // Reversed mode skips Start: up from item 1 gives 0, then -1, then wraps to 5.
                if (m == 0 & menuReversed & i == 0) {

                    i -= 1;
                }

                if (i < 0) {

                    i += menuSprites[m].size();
                }


                ((Sprite) menuSprites[m].elementAt(i)).nextFrame();


                moveUpPending = false;

            } else if (moveDownPending) {

                ((Sprite) menuSprites[m].elementAt(i)).nextFrame();
                // Down mirrors the up logic: in normal mode 4 goes to 5, skips to 6 and wraps to
                // 0; in reversed mode 5 goes to 6, 7 and wraps to 1.
                i++;

                if (m == 0 & i == menuSprites[m].size() - 1 & !menuReversed) {
                    i += 1;
                }

                if (m == 0 & i == menuSprites[m].size() & menuReversed) {
                    i += 1;
                }

                if (i >= menuSprites[m].size()) {
                    i -= menuSprites[m].size();
                }

                ((Sprite) menuSprites[m].elementAt(i)).nextFrame();


                moveDownPending = false;
            } else if (aPressed) {
                System.out.println("A pressed");
                inMenu = false;
                exitRequested = true;
                midlet.destroyApp(true);
                aPressed = false;
                return;

            } else if (bPressed) {
                // B has no action in the menu; it is cleared so play does not return at once.
                bPressed = false;

            } else if (selectPending) {

                // Start builds a new game only when levelNumber is 0; otherwise play continues
                // from the current level.
                if (m == 0 & i == 0) { //start

                    if (levelNumber == 0) { //the first time start menu item pressed (when game starts up)
                        showIntroSlide = true;
                        needsLevelInit = true;


                    }

                    // Frees the menu images and sprites before play; every path back to the menu
                    // must call loadMenuSprites before this loop runs again.
                    clearMenuSprites();

                    inMenu = false;
                    menuReversed = false;
                    selectPending = false;
                    return;

                } else if (m == 0 & i == 5) { //resume

                    clearMenuSprites();

                    inMenu = false;
                    menuReversed = false;


                    selectPending = false;
                    return;

                } else if (m == 0 & i == 1) {  // sound pressed

                    ((Sprite) menuSprites[m].elementAt(i)).nextFrame();
                    // m becomes 1, the sound menu, and the highlight goes to the current setting:
                    // item 1 when music is on, item 2 when it is off.
                    m = i;

                    if (musicPlaying) {
                        i = 1;
                    } else {
                        i = 2;
                    }


                    ((Sprite) menuSprites[m].elementAt(i)).nextFrame();


                } else if (m == 0 & i == 2) {  // credits pressed

                    ((Sprite) menuSprites[m].elementAt(i)).nextFrame();
                    // m becomes 2, the credits screen, whose only sprite is its return button.
                    m = i;
                    i = 0;

                } else if (m == 0 & i == 3) {  //visit site

                    // Opens the site through the platform and stays in the menu. platformRequest's
                    // ConnectionNotFoundException is an IOException, so a failure leaves runMenu
                    // and reaches run's IOException handler.
                    midlet.platformRequest("http://games.example/?partner=R02");

                } else if (m == 0 & i == 4) {  //visit site and quit

                    // Same request, then the application is destroyed and the menu loop ends.
                    midlet.platformRequest("http://games.example/?partner=R02");
                    inMenu = false;
                    exitRequested = true;
                    midlet.destroyApp(true);

                    selectPending = false;
                    return;

                } else if (m == 1 & i == 1) { //audio on

                    // The flag records the choice even when no player exists, so the sound menu's
                    // highlight still follows it.
                    musicPlaying = true;
                    try {
                        // The player is null if the music could not be loaded.
                        if (midiPlayer != null) {
                            midiPlayer.start();
                        }

                    } catch (MediaException me) {
                        System.out.println("Player Start Problem " + me.getMessage());
                    }



                } else if (m == 1 & i == 2) { //audio off

                    musicPlaying = false;
                    try {
                        if (midiPlayer != null) {
                            midiPlayer.stop();
                        }

                    } catch (MediaException me) {
                        System.out.println("Player Stop Problem " + me.getMessage());
                    }


                } else if (m == 1 & i == 3) {  //return

                    ((Sprite) menuSprites[m].elementAt(i)).nextFrame();
                    // Going back highlights Start, or Resume in reversed mode, matching where the
                    // main menu normally starts.
                    m = 0;

                    if (!menuReversed) {
                        i = 0;
                    } else {
                        i = menuSprites[0].size() - 1;
                    }


                    ((Sprite) menuSprites[0].elementAt(i)).nextFrame();

                } else if (m == 2) {  // credits
                    // Any selection on the credits screen returns to the main menu.
                    m = 0;

                    if (!menuReversed) {
                        i = 0;
                    } else {
                        i = menuSprites[0].size() - 1;
                    }

                    ((Sprite) menuSprites[0].elementAt(i)).nextFrame();
                }

                selectPending = false;
            }
//credit show
            if (m == 2) {
                // The credits clear the screen to black, then draw red headings and white names
                // one font line apart, all offset upward by yy.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(255, 0, 0);
                g.drawString("-项目经理-", screenWidth / 2, screenHeight - yy, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.drawString("Alex MORGAN", screenWidth / 2, screenHeight - yy + Font.getDefaultFont().getHeight(), Graphics.HCENTER | Graphics.TOP);
                g.drawString("Sam TAYLOR", screenWidth / 2, screenHeight - yy + Font.getDefaultFont().getHeight() * 2, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Chris LEE", screenWidth / 2, screenHeight - yy + Font.getDefaultFont().getHeight() * 3, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 0, 0);
                g.drawString("-软件开发-", screenWidth / 2, screenHeight - yy + Font.getDefaultFont().getHeight() * 5, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.drawString("Jordan BLAKE", screenWidth / 2, screenHeight - yy + Font.getDefaultFont().getHeight() * 6, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 0, 0);
                g.drawString("-游戏设计-", screenWidth / 2, screenHeight - yy + Font.getDefaultFont().getHeight() * 8, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.drawString("Chris LEE", screenWidth / 2, screenHeight - yy + Font.getDefaultFont().getHeight() * 9, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 0, 0);
                g.drawString("-关卡设计-", screenWidth / 2, screenHeight - yy + Font.getDefaultFont().getHeight() * 11, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.drawString("Casey REED", screenWidth / 2, screenHeight - yy + Font.getDefaultFont().getHeight() * 12, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 0, 0);
                g.drawString("-音效动画-", screenWidth / 2, screenHeight - yy + Font.getDefaultFont().getHeight() * 14, Graphics.HCENTER | Graphics.TOP);
                g.setColor(255, 255, 255);
                g.drawString("Robin HALE", screenWidth / 2, screenHeight - yy + Font.getDefaultFont().getHeight() * 15, Graphics.HCENTER | Graphics.TOP);
                g.drawString("Acme汉化出品", screenWidth / 2, screenHeight - yy + Font.getDefaultFont().getHeight() * 17, Graphics.HCENTER | Graphics.TOP);
                

                 g.setColor(0, 255, 0);
                g.drawString("www.localizer.example", screenWidth / 2, screenHeight - yy + Font.getDefaultFont().getHeight() * 18, Graphics.HCENTER | Graphics.TOP);
                // The text rises one pixel per pass, about ten pixels per second.
                yy++;



                // The scroll restarts once the last line has passed the top: with a 320-pixel
                // screen and a 16-pixel font that is after 609 passes, about 61 s.
                if (yy > screenHeight + Font.getDefaultFont().getHeight() * 18) {
                    yy = 0;
                }

            }
            //end credit show

            for (int j = 0; j < menuSprites[m].size(); j++) {

                // The main menu paints only the visible items: normal mode stops before Resume at
                // the last index, reversed mode starts at item 1; the sound and credits menus
                // paint every item.
                if (!menuReversed) {

                    if (m == 0 & j == menuSprites[m].size() - 1) {

                        break;
                    }


                } else {


                    if (m == 0 & j == 0) {
                        j++;

                    }
                }

                ((Sprite) menuSprites[m].elementAt(j)).paint(g);

            }

            // One flush per pass shows the background, credits and items together.
            flushGraphics();

            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {

                System.out.println("run synch sleep" + ex.getMessage());

            }

        }

    }

    /**
     * Moves to the next level: advances levelNumber, resets score and lives, removes all shots and
     * enemies, hides pickups, loads that level's image and rebuilds the layer and player.
     */
    private void startLevel(Graphics g) throws IOException {
        levelNumber++;
        score = 0;
        livesLeft = 5;
        lifeBarSprite.setFrame(0);

        for (int i = 0; i < enemySprites.size(); i++) {
            ((Sprite) enemySprites.elementAt(i)).setVisible(false);
        }

        for (int i = 0; i < playerShots.size(); i++) {
            ((Sprite) playerShots.elementAt(i)).setVisible(false);
        }

        // Both enemy Vectors are emptied together to keep their indexes matched.
        playerShots.removeAllElements();
        enemySprites.removeAllElements();
        enemyStates.removeAllElements();
        bombSprite.setVisible(false);
        timeSprite.setVisible(false);
        healthSprite.setVisible(false);
        bombActive = false;
        timeActive = false;
        healthPickupActive = false;
        System.gc();
        // Level images are numbered from 1, so level n loads mekan n; the collection just before
        // frees the previous level's objects first.
        levelImage = Image.createImage("/levels/mekan" + levelNumber + ".png");

        setupLevel();
        
          
        //show level intro
        if (!showIntroSlide) {
            // The level card is skipped while the intro slide is pending, so only one card
            // appears.
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);

            // Draws the first tenth of levelItemsImage as a label just above the screen centre,
            // then the number band below it.
            g.drawRegion(levelItemsImage, 0, 0, levelItemsImage.getWidth(), levelItemsImage.getHeight() / 10, 0, screenWidth / 2, screenHeight / 2 - (levelItemsImage.getHeight() / 10), Graphics.HCENTER | Graphics.TOP);
            levelNumberSprite.setPosition(screenWidth / 2 - levelItemsImage.getWidth() / 2, screenHeight / 2);
            // Level 3 sets frame 2, which the sequence maps to image band 3.
            levelNumberSprite.setFrame(levelNumber - 1);
            levelNumberSprite.setVisible(true);
            levelNumberSprite.paint(g);

            flushGraphics();
            levelNumberSprite.setVisible(false);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
                System.out.println("letsbegin sleep" + ex.getMessage());
            }

        }

    }

    /**
     * Builds every menu sprite from menuItemsImage, split into 2 columns × 10 rows of frames.
     * Sprites are appended, so the Vectors must be empty beforehand, or the item indexes that
     * runMenu relies on would shift.
     */
    private void loadMenuSprites() throws IOException {
        System.gc();
        menuBackgroundImage = Image.createImage("/menu/mikropMenu.png");
        menuItemsImage = Image.createImage("/menu/menuItems.png");

        // Frames are numbered row by row, so the pair 2k and 2k + 1 is row k: Start uses row 0 and
        // Resume row 9.
        int w = menuItemsImage.getWidth() / 2;
        int h = menuItemsImage.getHeight() / 10;

        final Sprite start = new Sprite(menuItemsImage, w, h);
        start.setFrameSequence(frameSeqMenuStart);
        // Start and Resume begin on their other frame, because each is where the highlight starts
        // in its mode.
        start.setFrame(1);
        menuSprites[0].addElement(start); //0

        final Sprite sound = new Sprite(menuItemsImage, w, h);
        sound.setFrameSequence(frameSeqMenuSound);


        menuSprites[0].addElement(sound);//1

        final Sprite credits = new Sprite(menuItemsImage, w, h);
        credits.setFrameSequence(frameSeqMenuCredits);
        menuSprites[0].addElement(credits);//2

        final Sprite visitSite = new Sprite(menuItemsImage, w, h);
        visitSite.setFrameSequence(frameSeqMenuVisitSite);
        menuSprites[0].addElement(visitSite);//3

        final Sprite visitSiteAndQuit = new Sprite(menuItemsImage, w, h);
        visitSiteAndQuit.setFrameSequence(frameSeqMenuVisitSiteAndQuit);
        menuSprites[0].addElement(visitSiteAndQuit);//4

        final Sprite resume = new Sprite(menuItemsImage, w, h);
        resume.setFrameSequence(frameSeqMenuResume);
        resume.setFrame(1);
        menuSprites[0].addElement(resume);//5

        // Items are stacked bottom-up, 1.5 item heights apart; with item height 20 and screen
        // height 320 they sit at y 300, 270, 240, 210 and 180. The bottom item is placed so only
        // its left third lies on screen.
        visitSiteAndQuit.setPosition(screenWidth - visitSiteAndQuit.getWidth() / 3, screenHeight - h);
        visitSite.setPosition(screenWidth / 2 - 13, visitSiteAndQuit.getY() - h * 3 / 2);
        credits.setPosition(screenWidth / 2 - 13, visitSite.getY() - h * 3 / 2);
        sound.setPosition(screenWidth / 2 - 13, credits.getY() - 3 * h / 2);
        start.setPosition(screenWidth / 2 - 13, sound.getY() - 3 * h / 2);
        // Resume takes Start's position, which works because only one of the two is painted at a
        // time.
        resume.setPosition(start.getX(), sound.getY() - 3 * h / 2);

        //sound menu objects

        final Sprite soundTitle = new Sprite(menuItemsImage, w, h);
        // The title has a one-frame sequence, so the toggling in runMenu leaves it unchanged.
        soundTitle.setFrameSequence(frameSeqMenuSoundTitle);
        menuSprites[1].addElement(soundTitle);//0

        final Sprite audioOn = new Sprite(menuItemsImage, w, h);
        audioOn.setFrameSequence(frameSeqMenuAudioOn);
        menuSprites[1].addElement(audioOn);//1

        final Sprite audioOff = new Sprite(menuItemsImage, w, h);
        audioOff.setFrameSequence(frameSeqMenuAudioOff);
        menuSprites[1].addElement(audioOff);//2

        final Sprite returnSprite = new Sprite(menuItemsImage, w, h);
        returnSprite.setFrameSequence(frameSeqMenuReturn);



        menuSprites[1].addElement(returnSprite);//3
        // The sound menu uses the same bottom-up layout, with its return button in the
        // bottom-right slot.
        returnSprite.setPosition(screenWidth - returnSprite.getWidth() / 3, screenHeight - h);
        audioOff.setPosition(screenWidth / 2 - 13, returnSprite.getY() - 3 * h / 2);
        audioOn.setPosition(screenWidth / 2 - 13, audioOff.getY() - 3 * h / 2);
        soundTitle.setPosition(screenWidth / 2 - 13, audioOn.getY() - 3 * h / 2);

        //credits screen object

        final Sprite creditsReturnSprite = new Sprite(menuItemsImage, w, h);
        creditsReturnSprite.setFrameSequence(frameSeqMenuReturn);
        // The credits return button begins on its other frame, since it is the only, and so
        // highlighted, item.
        creditsReturnSprite.setFrame(1);
        menuSprites[2].addElement(creditsReturnSprite);//0
        creditsReturnSprite.setPosition(screenWidth - creditsReturnSprite.getWidth() / 3, screenHeight - h);

    }

    /**
     * Releases the menu images and empties all three menu Vectors so loadMenuSprites can refill
     * them with the same indexes.
     */
    private void clearMenuSprites() {
        menuBackgroundImage = null;
        menuItemsImage = null;

        for (int i = 0; i < menuSprites[0].size(); i++) {
            ((Sprite) menuSprites[0].elementAt(i)).setVisible(false);
        }

        for (int i = 0; i < menuSprites[1].size(); i++) {
            ((Sprite) menuSprites[1].elementAt(i)).setVisible(false);
        }

        for (int i = 0; i < menuSprites[2].size(); i++) {
            ((Sprite) menuSprites[2].elementAt(i)).setVisible(false);
        }


        menuSprites[0].removeAllElements();
        menuSprites[1].removeAllElements();
        menuSprites[2].removeAllElements();

    }

    /**
     * Loads every play image and rebuilds the level-number and pickup sprites hidden, so pickups
     * start out of play.
     */
    private void loadImages() throws IOException {
        levelItemsImage = Image.createImage("/menu/levelItems.png");
        // Frames are the full image width and a tenth of its height.
        levelNumberSprite = new Sprite(levelItemsImage, levelItemsImage.getWidth(), levelItemsImage.getHeight() / 10);
        levelNumberSprite.setFrameSequence(frameSeqLevelNumber);

        // Always loads level 1's image; startLevel loads later levels.
        levelImage = Image.createImage("/levels/mekan1.png");  //level1

        boyImage = Image.createImage("/objects/boy.png");
        fireImage = Image.createImage("/objects/fire.png");
        greenLevel1Image = Image.createImage("/objects/greenLevel1.png");
        greenLevel2Image = Image.createImage("/objects/greenLevel2.png");
        redLevel1Image = Image.createImage("/objects/redLevel1.png");
        redLevel2Image = Image.createImage("/objects/redLevel2.png");
        blueLevel1Image = Image.createImage("/objects/blueLevel1.png");
        blueLevel2Image = Image.createImage("/objects/blueLevel2.png");
        purpleLevel1Image = Image.createImage("/objects/purpleLevel1.png");
        purpleLevel2Image = Image.createImage("/objects/purpleLevel2.png");
        grayLevel1Image = Image.createImage("/objects/grayLevel1.png");
        grayLevel2Image = Image.createImage("/objects/grayLevel2.png");
        mikropBarImage = Image.createImage("/objects/mikropbar.png");
        levelBarImage = Image.createImage("/objects/levelBar.png");
        healthImage = Image.createImage("/objects/health.png");
        healthSprite = new Sprite(Image.createImage(healthImage), healthImage.getWidth(), healthImage.getHeight());
        healthSprite.setVisible(false);
        bombImage = Image.createImage("/objects/bomb.png");
        bombSprite = new Sprite(Image.createImage(bombImage), bombImage.getWidth(), bombImage.getHeight());
        bombSprite.setVisible(false);


        timeImage = Image.createImage("/objects/time.png");
        timeSprite = new Sprite(Image.createImage(timeImage), timeImage.getWidth(), timeImage.getHeight());
        timeSprite.setVisible(false);


    }

    /**
     * Replaces the two player sprites, so each level starts with the player centred and facing
     * right.
     */
    private void setupLevel() {
        //setup level
        levelLayer = new TiledLayer(1, 1, levelImage, levelImage.getWidth(), tileHeight);
        // The map is one cell holding cellIndex, and the loop below runs exactly once to place it.
        int[][] map = {
            {cellIndex}
        };

        for (int i = 0; i <= 0; i++) {
            for (int j = 0; j <= 0; j++) {
                levelLayer.setCell(j, i, map[i][j]);
            }
        }

        // Centred horizontally and resting on the bottom edge; scrollScreen moves it from here.
        levelLayer.setPosition((screenWidth - levelLayer.getWidth()) / 2, screenHeight - levelLayer.getHeight());
        levelLayer.setVisible(true);

        //setup characters
        playerSprites.removeAllElements();
        // The player restarts on the unmirrored sprite with no remembered direction.
        activePlayerIndex = 0;
        lastMoveState = -1;

        // The player image holds a 3 × 3 grid of frames.
        boySprite = new Sprite(boyImage, boyImage.getWidth() / 3, boyImage.getHeight() / 3);
        boySprite.setFrameSequence(frameSeqBoyWalk);
        // With the reference pixel at the centre, the mirror transform on the second sprite flips
        // it in place rather than shifting it.
        boySprite.defineReferencePixel(boySprite.getWidth() / 2, boySprite.getHeight() / 2);
        // Stands on the top of the layer, sunk 5 pixels into it.
        boySprite.setPosition(screenWidth / 2, screenHeight - levelLayer.getHeight() - boySprite.getHeight() + 5);
        boySprite.setVisible(true);
        playerSprites.addElement(boySprite); //0
        boySprite = null;

        //setup characters

        boySprite = new Sprite(boyImage, boyImage.getWidth() / 3, boyImage.getHeight() / 3);
        boySprite.setFrameSequence(frameSeqBoyWalk);
        boySprite.defineReferencePixel(boySprite.getWidth() / 2, boySprite.getHeight() / 2);
        boySprite.setPosition(screenWidth / 2, screenHeight - levelLayer.getHeight() - boySprite.getHeight() + 5);
        boySprite.setVisible(true);
        boySprite.setTransform(Sprite.TRANS_MIRROR);
        playerSprites.addElement(boySprite); //1
        boySprite = null;

        // The life bar image holds six frames stacked vertically, one for each number of hits
        // taken up to five.
        lifeBarSprite = new Sprite(mikropBarImage, mikropBarImage.getWidth(), mikropBarImage.getHeight() / 6);
        lifeBarSprite.setFrameSequence(frameSeqLifeBar);
        lifeBarSprite.setPosition(0, 0);
        lifeBarSprite.setVisible(true);
        facingRight = true;
        gameOver = false;

    }

    /**
     * Draws a play frame, or the game-over slide once gameOver is set, then flushes. The sprites
     * drawn are the active player, enemies, shots, visible pickups, the life bar and the score
     * bar.
     */
    private void paintGame(Graphics g) throws IOException {
        if (!gameOver) {

            // The full level image is drawn bottom-aligned at the layer's x, so it scrolls with
            // the layer; the layer then paints its band over it.
            g.drawImage(levelImage, levelLayer.getX(), screenHeight - levelImage.getHeight(), Graphics.TOP | Graphics.LEFT);

            levelLayer.paint(g);
            ((Sprite) playerSprites.elementAt(activePlayerIndex)).paint(g);

            for (int i = 0; i < enemySprites.size(); i++) {
                ((Sprite) enemySprites.elementAt(i)).paint(g);

            }

            for (int i = 0; i < playerShots.size(); i++) {
                ((Sprite) playerShots.elementAt(i)).paint(g);

            }
            if (bombSprite.isVisible()) {
                bombSprite.paint(g);

            }

            if (timeSprite.isVisible()) {
                timeSprite.paint(g);

            }

            if (healthSprite.isVisible()) {
                healthSprite.paint(g);

            }

            lifeBarSprite.paint(g);

            g.setColor(255, 255, 0);

            // Score bar width is score × bar width / target − 7: with a 60-pixel bar, target 32
            // and score 16 that gives 23. At score 0 it is −7, and MIDP draws nothing for a
            // negative width.
            int barLength = score * levelBarImage.getWidth() / (30 + levelNumber * 2) - 7;

            // Caps the width when score has run beyond the target.
            if (barLength > levelBarImage.getWidth()) {
                barLength = levelBarImage.getWidth() - 7;
            }
            // The life bar sits at y 0, so the height argument equals the score bar image's
            // height.
            g.fillRect(5, lifeBarSprite.getY() + lifeBarSprite.getHeight(), barLength, lifeBarSprite.getY() + levelBarImage.getHeight());
            g.drawImage(levelBarImage, 0, lifeBarSprite.getY() + lifeBarSprite.getHeight(), Graphics.TOP | Graphics.LEFT);

        } else {
            // Game over: the slide is drawn over the last frame and the menu sprites are rebuilt
            // for the return to the menu.
            currentImage = Image.createImage("/slides/yenilme.png");
            g.drawImage(currentImage, (screenWidth - currentImage.getWidth()) / 2, (screenHeight - currentImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            currentImage = null;
            loadMenuSprites();
        }

        flushGraphics();


        // Whenever play has just handed control to the menu, the finished frame stays visible for
        // 2 s before the menu draws.
        if (inMenu) {
            try {
                Thread.sleep(2000);

            } catch (InterruptedException ex) {
                //switch menu - pause
                System.out.println("switch menu sleep" + ex.getMessage());

            }

        }
    }

    /**
     * Tests each shot against each enemy; a hit hides the shot, stops the enemy and scores a point
     * if the enemy was still active, and each shot can hit at most one enemy.
     */
    private void checkBulletCollisions() {

        int removeIndex = -1;

        // The list is changed inside the outer loop, so i is stepped back after a removal to visit
        // the shot that moved into slot i.
        for (int i = 0; i < playerShots.size(); i++) {
            for (int j = 0; j < enemySprites.size(); j++) {

                // Enemy kind is read from the frame sequence length, 5 for a level-1 enemy and 4
                // for a level-2 enemy, so the two sequences must keep different lengths.
                if (((Sprite) enemySprites.elementAt(j)).getFrameSequenceLength() == frameSeqEnemyLevel1.length) { //level 1

                    // Level-1 hit box: shot y between the enemy's top and bottom, each inset by
                    // half a shot width, and x from one shot width left of the enemy to half a
                    // shot width before its right edge. An enemy at (50, 100), 30 × 30, and a
                    // 6-pixel shot need y in 103 to 127 and x in 45 to 76.
                    if (((Sprite) playerShots.elementAt(i)).getY() < ((Sprite) enemySprites.elementAt(j)).getY() + ((Sprite) enemySprites.elementAt(j)).getHeight() - ((Sprite) playerShots.elementAt(i)).getWidth() / 2 & ((Sprite) playerShots.elementAt(i)).getY() > (((Sprite) enemySprites.elementAt(j)).getY()) + ((Sprite) playerShots.elementAt(i)).getWidth() / 2 & ((Sprite) playerShots.elementAt(i)).getX() > ((Sprite) enemySprites.elementAt(j)).getX() - ((Sprite) playerShots.elementAt(i)).getWidth() & ((Sprite) playerShots.elementAt(i)).getX() < ((Sprite) enemySprites.elementAt(j)).getX() + ((Sprite) enemySprites.elementAt(j)).getWidth() - ((Sprite) playerShots.elementAt(i)).getWidth() / 2) {

                        // An enemy already exploding still absorbs shots but gives no further
                        // points.
                        if (((PlayerState) enemyStates.elementAt(j)).isRunning()) {

                            score++;
                            if (score != 0) {
                                // (30 + 2L) is the level's score target T. Time appears every
                                // T*7/11 points, bomb every T*8/11 and health every T*9/11. At
                                // level 1, T is 32, so the thresholds are 20, 23 and 26, and each
                                // special drops once before the level ends.
                                if (score % ((30 + levelNumber * 2) * 7 / 11) == 0) {
                                    timeActive = true;
                                }
                                if (score % ((30 + levelNumber * 2) * 8 / 11) == 0) {
                                    bombActive = true;
                                }
                                if (score % ((30 + levelNumber * 2) * 9 / 11) == 0) {
                                    healthPickupActive = true;
                                }

                            }
                        }
                        ((PlayerState) enemyStates.elementAt(j)).stop(false);

                        ((Sprite) playerShots.elementAt(i)).setVisible(false);
                        // A hit bullet is hidden and the enemy loop is left; it is removed from
                        // the list right after that loop.
                        removeIndex = i;
                        break;
                    }
                } else if (((Sprite) enemySprites.elementAt(j)).getFrameSequenceLength() == frameSeqEnemyLevel2.length) { //level 2
                    // Level-2 hit box: only a lower bound on y, and x strictly inside the enemy
                    // with three shot widths trimmed from each side; a 60-pixel enemy at x 100 and
                    // a 6-pixel shot need x in 119 to 141.
                    if (((Sprite) playerShots.elementAt(i)).getY() < ((Sprite) enemySprites.elementAt(j)).getY() + ((Sprite) enemySprites.elementAt(j)).getHeight() - ((Sprite) playerShots.elementAt(i)).getWidth() & ((Sprite) playerShots.elementAt(i)).getX() > ((Sprite) enemySprites.elementAt(j)).getX() + ((Sprite) playerShots.elementAt(i)).getWidth() * 3 & ((Sprite) playerShots.elementAt(i)).getX() < ((Sprite) enemySprites.elementAt(j)).getX() + ((Sprite) enemySprites.elementAt(j)).getWidth() - ((Sprite) playerShots.elementAt(i)).getWidth() * 3) {

                        if (((PlayerState) enemyStates.elementAt(j)).isRunning()) {
                            score++;
                            if (score != 0) {
                                // Same special thresholds as for level-1 enemies; at level 2 the
                                // target is 34, giving 21, 24 and 27.
                                if (score % ((30 + levelNumber * 2) * 7 / 11) == 0) {
                                    timeActive = true;
                                }
                                if (score % ((30 + levelNumber * 2) * 8 / 11) == 0) {
                                    bombActive = true;
                                }
                                if (score % ((30 + levelNumber * 2) * 9 / 11) == 0) {
                                    healthPickupActive = true;
                                }

                            }

                        }
                        ((PlayerState) enemyStates.elementAt(j)).stop(false);

                        ((Sprite) playerShots.elementAt(i)).setVisible(false);
                        removeIndex = i;
                        break;
                    }
                }
            }

            // Removal waits until the enemy loop has ended.
            if (removeIndex != -1) { // remove collided bullet
                playerShots.removeElementAt(removeIndex);
                removeIndex = -1;
                i--;
            }
        }
    }

    /**
     * Costs one life for each active enemy that reaches the player, then ends the game when no
     * lives are left.
     */
    private void checkEnemyCollisions() {
        for (int i = 0; i < enemySprites.size(); i++) {

            // Only active enemies can hurt; stopping one on contact means each enemy hurts at most
            // once.
            if (((PlayerState) enemyStates.elementAt(i)).isRunning()) {

                if (((Sprite) enemySprites.elementAt(i)).getFrameSequenceLength() == frameSeqEnemyLevel1.length) { //level 1

                    // Contact needs the enemy's bottom below the player's top plus a sixth of the
                    // enemy's height, and the enemy's middle third to overlap the player
                    // horizontally: a 30-pixel enemy at x 50 uses x 60 to 70.
                    if (((Sprite) enemySprites.elementAt(i)).getY() + ((Sprite) enemySprites.elementAt(i)).getHeight() > ((Sprite) playerSprites.elementAt(activePlayerIndex)).getY() + ((Sprite) enemySprites.elementAt(i)).getHeight() / 6 & ((Sprite) enemySprites.elementAt(i)).getX() + ((Sprite) enemySprites.elementAt(i)).getWidth() / 3 * 2 > ((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() & ((Sprite) enemySprites.elementAt(i)).getX() + ((Sprite) enemySprites.elementAt(i)).getWidth() / 3 < ((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() + ((Sprite) playerSprites.elementAt(activePlayerIndex)).getWidth()) {

                        ((PlayerState) enemyStates.elementAt(i)).stop(false); //collides with boy.
                        // Several enemies touching in one frame each take a life and each advance
                        // the life bar.
                        livesLeft--;
                        lifeBarSprite.nextFrame();
                        ((Sprite) playerSprites.elementAt(0)).setFrameSequence(frameSeqBoyHurt);
                        ((Sprite) playerSprites.elementAt(1)).setFrameSequence(frameSeqBoyHurt);
                        ((Sprite) playerSprites.elementAt(activePlayerIndex)).setFrame(0);
                        boyHitPending = true;
                        lastMoveState = -1;

                    }
                } else if (((Sprite) enemySprites.elementAt(i)).getFrameSequenceLength() == frameSeqEnemyLevel2.length) { //level 2

                    // Same test as for level-1 enemies, with the middle third's right end written
                    // as width minus a third.
                    if (((Sprite) enemySprites.elementAt(i)).getY() + ((Sprite) enemySprites.elementAt(i)).getHeight() > ((Sprite) playerSprites.elementAt(activePlayerIndex)).getY() + ((Sprite) enemySprites.elementAt(i)).getHeight() / 6 & ((Sprite) enemySprites.elementAt(i)).getX() + ((Sprite) enemySprites.elementAt(i)).getWidth() - ((Sprite) enemySprites.elementAt(i)).getWidth() / 3 > ((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() & ((Sprite) enemySprites.elementAt(i)).getX() + ((Sprite) enemySprites.elementAt(i)).getWidth() / 3 < ((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() + ((Sprite) playerSprites.elementAt(activePlayerIndex)).getWidth()) {

                        ((PlayerState) enemyStates.elementAt(i)).stop(false); //collides with boy
                        livesLeft--;
                        lifeBarSprite.nextFrame();
                        ((Sprite) playerSprites.elementAt(0)).setFrameSequence(frameSeqBoyHurt);
                        ((Sprite) playerSprites.elementAt(1)).setFrameSequence(frameSeqBoyHurt);
                        ((Sprite) playerSprites.elementAt(activePlayerIndex)).setFrame(0);
                        boyHitPending = true;
                        lastMoveState = -1;
                    }
                }
            }
        }

        // A count below zero, from several hits at once, also ends the game.
        if (livesLeft <= 0) {
            ((Sprite) playerSprites.elementAt(0)).setVisible(false);
            ((Sprite) playerSprites.elementAt(1)).setVisible(false);
            // The player list is emptied here; setupLevel must rebuild it before the player is
            // used again, which the Start path does through needsLevelInit.
            playerSprites.removeAllElements();
            for (int i = 0; i < enemySprites.size(); i++) {
                ((Sprite) enemySprites.elementAt(i)).setVisible(false);
            }

            for (int i = 0; i < playerShots.size(); i++) {
                ((Sprite) playerShots.elementAt(i)).setVisible(false);
            }

            playerShots.removeAllElements();
            enemySprites.removeAllElements();
            enemyStates.removeAllElements();
            System.gc();

            // paintGame in this same frame sees gameOver, draws the game-over slide, reloads the
            // menu sprites and holds for 2 s before the menu returns.
            inMenu = true; //back to menu
            redrawMenu = true;

            gameOver = true;
            // Zero makes the next Start build a new game from level 1.
            levelNumber = 0; //reset game when back to menu

        }
    }

    /**
     * Moves shots up, plays explosions and splits stopped enemies, and moves active enemies with
     * edge and floor bounces.
     */
    private void updateObjects() {
        for (int i = 0; i < playerShots.size(); i++) {
            ((Sprite) playerShots.elementAt(i)).move(0, -5);
            // A shot is removed once it is fully above the top edge; i-- revisits the slot the
            // next shot moved into.
            if (((Sprite) playerShots.elementAt(i)).getY() < -((Sprite) playerShots.elementAt(i)).getHeight()) {
                ((Sprite) playerShots.elementAt(i)).setVisible(false);
                playerShots.removeElementAt(i--); //remove bullet after it gets out of screen
            }
        }

        // Children added during this loop are visited later in the same pass, since size() is read
        // on each test.
        for (int i = 0; i < enemySprites.size(); i++) {
            //explosion animation
            try {
                // A stopped enemy plays its explosion by advancing one frame per call until the
                // sequence wraps to frame 0.
                if (!((PlayerState) enemyStates.elementAt(i)).isRunning()) {
                    ((Sprite) enemySprites.elementAt(i)).nextFrame();

                    // Wrapping to frame 0 marks the end of the explosion.
                    if (((Sprite) enemySprites.elementAt(i)).getFrame() == 0) { // explosion animation has wrapped around

                        // checking frame sequence length is enough to understand whether an enemy is level 1 or level 2.

                        if (((Sprite) enemySprites.elementAt(i)).getFrameSequenceLength() == frameSeqEnemyLevel2.length) { //level 2

                            //spawn two level 1 enemy which run to the ends of tiled layer
                            spawnEnemy(((Sprite) enemySprites.elementAt(i)).getX(), ((Sprite) enemySprites.elementAt(i)).getY() + ((Sprite) enemySprites.elementAt(i)).getHeight() / 3, ((PlayerState) enemyStates.elementAt(i)).isReady(), ((PlayerState) enemyStates.elementAt(i)).getLevel(), ((PlayerState) enemyStates.elementAt(i)).getHealth(), ((PlayerState) enemyStates.elementAt(i)).getCounter());
                            ((PlayerState) enemyStates.elementAt(enemyStates.size() - 1)).setScore(-2); //set enemy to move be 2 pixels in the left
                            // Each level-2 enemy splits into two level-1 children a third of its
                            // height down, one at its left edge moving 2 pixels left and one at
                            // its right third moving 2 pixels right; both inherit its colour,
                            // vertical step and bounce counter.
                            spawnEnemy(((Sprite) enemySprites.elementAt(i)).getX() + ((Sprite) enemySprites.elementAt(i)).getWidth() - ((Sprite) enemySprites.elementAt(i)).getWidth() / 3, ((Sprite) enemySprites.elementAt(i)).getY() + ((Sprite) enemySprites.elementAt(i)).getHeight() / 3, ((PlayerState) enemyStates.elementAt(i)).isReady(), ((PlayerState) enemyStates.elementAt(i)).getLevel(), ((PlayerState) enemyStates.elementAt(i)).getHealth(), ((PlayerState) enemyStates.elementAt(i)).getCounter());
                            ((PlayerState) enemyStates.elementAt(enemyStates.size() - 1)).setScore(2); //set enemy to move be 2 pixels in the right
                        }

                        ((Sprite) enemySprites.elementAt(i)).setVisible(false);
                        // The parent is removed from both lists at the same index, and i--
                        // revisits the slot that shifted into place.
                        enemySprites.removeElementAt(i);
                        enemyStates.removeElementAt(i--);

                    }
                } else {

                    //move enemy {
                    if (!timeFrozen) {
                        ((Sprite) enemySprites.elementAt(i)).move(((PlayerState) enemyStates.elementAt(i)).getScore(), ((PlayerState) enemyStates.elementAt(i)).getLevel());
                    }
                    // A zero horizontal step skips the edge test, so a purely vertical enemy never
                    // turns around.
                    if (((PlayerState) enemyStates.elementAt(i)).getScore() != 0) { //avoid to use 0 for score
                        if (((Sprite) enemySprites.elementAt(i)).getFrameSequenceLength() == frameSeqEnemyLevel1.length) { //level 1

                            // Level-1 enemies bounce off the layer's edges using their full width:
                            // they are nudged 5 pixels back inside and their horizontal step is
                            // negated.
                            if (((Sprite) enemySprites.elementAt(i)).getX() < levelLayer.getX()) { //change direction when collide with the edge of the levelLayer
                                ((Sprite) enemySprites.elementAt(i)).move(5, 0); //adjust enemy
                                ((PlayerState) enemyStates.elementAt(i)).setScore(-1 * ((PlayerState) enemyStates.elementAt(i)).getScore());
                            } else if (((Sprite) enemySprites.elementAt(i)).getX() + ((Sprite) enemySprites.elementAt(i)).getWidth() > levelLayer.getX() + levelLayer.getWidth()) { //change direction when collide with the edge of the levelLayer
                                ((Sprite) enemySprites.elementAt(i)).move(-5, 0); //adjust enemy
                                ((PlayerState) enemyStates.elementAt(i)).setScore(-1 * ((PlayerState) enemyStates.elementAt(i)).getScore());
                            }
                        } else if (((Sprite) enemySprites.elementAt(i)).getFrameSequenceLength() == frameSeqEnemyLevel2.length) { //level 2

                            // Level-2 enemies bounce when their middle third reaches an edge, so
                            // their outer thirds may overhang the layer.
                            if (((Sprite) enemySprites.elementAt(i)).getX() + ((Sprite) enemySprites.elementAt(i)).getWidth() / 3 < levelLayer.getX()) { //change direction when collide with the edge of the levelLayer
                                ((Sprite) enemySprites.elementAt(i)).move(5, 0); //adjust enemy
                                ((PlayerState) enemyStates.elementAt(i)).setScore(-1 * ((PlayerState) enemyStates.elementAt(i)).getScore());
                            } else if (((Sprite) enemySprites.elementAt(i)).getX() + ((Sprite) enemySprites.elementAt(i)).getWidth() * 2 / 3 > levelLayer.getX() + levelLayer.getWidth()) { //change direction when collide with the edge of the levelLayer
                                ((Sprite) enemySprites.elementAt(i)).move(-5, 0); //adjust enemy
                                ((PlayerState) enemyStates.elementAt(i)).setScore(-1 * ((PlayerState) enemyStates.elementAt(i)).getScore());
                            }
                        }
                    }

                    //move enemy}

                    // enemy jumps every 10th frame
                    if (frameCount % 10 == 0) {
                        ((PlayerState) enemyStates.elementAt(i)).advanceLevel(); //jump ladder level
                    }
                    // On reaching the top of the layer, the enemy is snapped onto it, its vertical
                    // step is negated so it rises, and its bounce counter is updated.
                    if (((Sprite) enemySprites.elementAt(i)).getY() > levelLayer.getY() - ((Sprite) enemySprites.elementAt(i)).getHeight()) {
                        ((PlayerState) enemyStates.elementAt(i)).setLevel(-1 * ((PlayerState) enemyStates.elementAt(i)).getLevel()); //change jump direction
                        ((Sprite) enemySprites.elementAt(i)).setPosition(((Sprite) enemySprites.elementAt(i)).getX(), (levelLayer.getY() - ((Sprite) enemySprites.elementAt(i)).getHeight())); // adjust y position
                        ((PlayerState) enemyStates.elementAt(i)).incrementCounter();
                        // An enemy whose counter exceeds 2 after landing is stopped and explodes;
                        // children receive the parent's counter through setCounter, so the count
                        // carries over rather than restarting.
                        if (((PlayerState) enemyStates.elementAt(i)).getCounter() > 2) {
                            //enemy is caught by gravity
                            ((PlayerState) enemyStates.elementAt(i)).stop(false);
                        }

                    }
                }

            } catch (ArithmeticException are) {
                // A division by zero in one enemy's update is logged, and the loop goes on to the
                // next enemy.
                System.out.println("update objects " + are.getMessage());
            } //divide by zero error
        }
    }

    /**
     * Drives the bomb pickup: appear, fall 2 pixels per frame, and on catching stop every enemy
     * present.
     */
    private void updateBomb() {
        // On the appearing frame the method returns early, so the catch test first runs on the
        // following frame.
        if (!bombSprite.isVisible()) { // show item
            bombSprite.setFrameSequence(frameSeqBomb);
            bombSprite.setFrame(0);
            bombSprite.setPosition(screenWidth / 4, -bombSprite.getHeight());
            bombSprite.setVisible(true);

            return;
        } else {
            if (bombSprite.getY() < screenHeight) {
                bombSprite.move(0, 2);
            } else {
                bombSprite.setVisible(false);
                bombSprite.setPosition(-bombSprite.getWidth(), -bombSprite.getHeight());
                bombActive = false;
            }

        }

        //pick up
        if (bombSprite.getY() + bombSprite.getHeight() > ((Sprite) playerSprites.elementAt(activePlayerIndex)).getY() & bombSprite.getY() < ((Sprite) playerSprites.elementAt(activePlayerIndex)).getY() + ((Sprite) playerSprites.elementAt(activePlayerIndex)).getHeight() & bombSprite.getX() + bombSprite.getWidth() > ((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() & bombSprite.getX() < ((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() + ((Sprite) playerSprites.elementAt(activePlayerIndex)).getWidth()) { // pick up

            // Every enemy present is stopped and explodes, but no points are added; level-2
            // enemies still split, and their new children are active.
            for (int i = 0; i < enemyStates.size(); i++) {
                ((PlayerState) enemyStates.elementAt(i)).stop(false);

            }

            bombSprite.setVisible(false);
            bombSprite.setPosition(-bombSprite.getWidth(), -bombSprite.getHeight());
            bombActive = false;
        }
    }

    /**
     * colour picks the sprite: 0 to 3 for green, red, blue and purple, anything else for gray.
     * frameSeqEnemyLevel1 marks the new enemy as level 1. Its horizontal step is left to the
     * caller.
     */
    private void spawnEnemy(int x, int y, boolean ready, int level, int colour, int counter) {
        // Creates a level-1 enemy at (x, y), adding its sprite and state at the end of both lists
        // so their indexes stay matched.
        Sprite enemy;
        if (colour == 0) {
            enemy = new Sprite(greenLevel1Image, greenLevel1Image.getWidth(), greenLevel1Image.getHeight() / 3);
        } else if (colour == 1) {
            enemy = new Sprite(redLevel1Image, redLevel1Image.getWidth(), redLevel1Image.getHeight() / 3);
        } else if (colour == 2) {
            enemy = new Sprite(blueLevel1Image, blueLevel1Image.getWidth(), blueLevel1Image.getHeight() / 3);
        } else if (colour == 3) {
            enemy = new Sprite(purpleLevel1Image, purpleLevel1Image.getWidth(), purpleLevel1Image.getHeight() / 3);
        } else {
            enemy = new Sprite(grayLevel1Image, grayLevel1Image.getWidth(), grayLevel1Image.getHeight() / 3);
        }
        enemy.setFrameSequence(frameSeqEnemyLevel1);
        // The readiness value, vertical step and bounce counter are copied from the caller's
        // arguments.
        PlayerState enemyState = new PlayerState(ready, true);
        enemyStates.addElement(enemyState);
        enemySprites.addElement(enemy);
        enemy.setPosition(x, y);
        enemyState.setLevel(level);
        enemyState.setCounter(counter);
        enemy.setVisible(true);
    }

    /**
     * Shifts the level layer opposite to the player's walk, faster as the player nears the screen
     * edge, and moves enemies, shots and visible pickups by the same amount.
     */
    private void scrollScreen() {
        try {
            // Starts at 0, so any action other than a walk leaves everything in place.
            scrollDelta = 0;

            if (lastMoveState == LEFT) {
                //decrease screen
                if (((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() != 0) {
                    // Left scroll is the layer's hidden left overhang × 5 / player x, truncated:
                    // overhang 40 at x 100 gives 2, and at x 20 gives 10. The guard avoids
                    // dividing by zero at x 0.
                    scrollDelta = (-1 * levelLayer.getX() * 5) / ((Sprite) playerSprites.elementAt(activePlayerIndex)).getX(); //5 for scroll speed
                }

            } else if (lastMoveState == RIGHT) {

                if ((screenWidth - ((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() - ((Sprite) playerSprites.elementAt(activePlayerIndex)).getWidth()) != 0) {
                    // Right scroll is minus the right overhang × 5 / the gap to the screen's right
                    // edge: overhang 40 and a gap of 40 give −5.
                    scrollDelta = (-1 * (levelLayer.getX() + levelLayer.getWidth() - screenWidth) * 5) / (screenWidth - ((Sprite) playerSprites.elementAt(activePlayerIndex)).getX() - ((Sprite) playerSprites.elementAt(activePlayerIndex)).getWidth());
                }

            }

            // The layer is clamped so it never shows empty space: its left edge stays at or left
            // of 0 and its right edge at or right of the screen edge.
            levelLayer.move(scrollDelta, 0); //scroll drawing

            // When a clamp applies, the method returns before world objects are shifted, so they
            // move only on steps that needed no clamp.
            if (levelLayer.getX() > 0) {
                levelLayer.setPosition(0, levelLayer.getY());
                return;

            } else if (levelLayer.getX() + levelLayer.getWidth() < screenWidth) {
                levelLayer.setPosition(screenWidth - levelLayer.getWidth(), levelLayer.getY());
                return;
            }

            // Enemies, shots and pickups shift with the layer so they keep their place on the
            // ground; the player sprite is not moved.
            for (int i = 0; i < enemySprites.size(); i++) {
                ((Sprite) enemySprites.elementAt(i)).move(scrollDelta, 0);
            }

            for (int i = 0; i < playerShots.size(); i++) {
                ((Sprite) playerShots.elementAt(i)).move(scrollDelta, 0);
            }

            if (bombSprite.isVisible()) {
                bombSprite.move(scrollDelta, 0);

            }

            if (timeSprite.isVisible()) {
                timeSprite.move(scrollDelta, 0);

            }

            if (healthSprite.isVisible()) {
                healthSprite.move(scrollDelta, 0);

            }
        } catch (ArithmeticException are) {
            System.out.println("adjust screen " + are.getMessage());
        } //divide by zero error
    }
}
