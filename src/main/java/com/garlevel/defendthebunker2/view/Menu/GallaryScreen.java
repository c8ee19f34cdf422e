/*
 * Draws and drives a paged level picker for challenges: levels are laid out nine to a page in a
 * three-by-three grid, with a row of page dots beneath. The pointer handlers record a horizontal
 * drag offset in diffX, and on release they decide whether the touch was a tap on a box, a slide
 * back to the same page or a slide to a neighbouring page. Each paint then advances that slide by
 * a fixed step and commits the page change when it completes. Two static flags can cover page 1
 * with a Facebook overlay and later pages with a purchase popup, whose container also receives the
 * pointer events. loadRequiredImages and portCalculations must run before painting or touch
 * handling, since they set the images, layout values, step size and swipe threshold used there.
 */
package com.garlevel.defendthebunker2.view.Menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.defendthebunker2.R;
import com.garlevel.defendthebunker2.TowerCanvas;
import com.garlevel.defendthebunker2.TowerDefenderMidlet;
import com.garlevel.defendthebunker2.Utility.Constants;
import com.garlevel.defendthebunker2.Utility.ImageLoadInfo;
import com.garlevel.defendthebunker2.Utility.SoundManager;
import com.garlevel.defendthebunker2.Utility.Util;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.inventrylayer.custom.ShopConstance;
import com.garlevel.inventrylayer.custom.ShopManager;
import com.garlevel.inventrylayer.custom.ShopPackages;
import com.garlevel.miniframework.Event;
import com.garlevel.miniframework.EventManager;
import com.garlevel.miniframework.ResourceManager;
import com.garlevel.miniframework.ScrollableContainer;
import com.garlevel.miniframework.controls.MultilineTextControl;
import com.garlevel.miniframework.controls.TextControl;

public class GallaryScreen {

    /**
     * Total number of level boxes across all pages; with nine per page, max_screens = 50 / 9 = 5,
     * so pages 0 to 5 exist and the last one holds only levels 46 to 50.
     */
    public static final int MAX_CHALLANGES = 50;
    private static final int PADDING_OF_DOTS = 30;
    public static final int MAX_COLUMNS = 3;
    public static final int MAX_ROWS = 3;
    /**
     * Base gaps between boxes; portCalculations replaces both with scaled values.
     */
    private static int VERTICAL_PADDING = 10;
    private final boolean VERTICAL_PADDING_FIXED = true;
    private static int HORIZONTAL_PADDING = 40;
    private final boolean HORIZONTAL_PADDING_FIXED = true;
    private static int TOP_START_Y;
    private static int LEFT_START_X;
    /**
     * Set by calculateParameters so the dots sit centred in the margin below the grid.
     */
    private int DOTS_Y_POSITION;
    private final boolean DRAW_DOTS = true;
    /**
     * draggedX and lastX are the current and pressed pointer x, and diffX is their difference,
     * which offsets the painted pages and drives the slide; pointerReleased tells paint to
     * animate, and hasSwitchedScreen picks whether the slide ends on a neighbouring page.
     */
    private int draggedX;
    private int currentScreen = 0;
    private boolean pointerReleased = false;
    private boolean hasSwitchedScreen = false;
    private int diffX;
    private boolean isAnimating = false;
    private int lastX;
    /**
     * Set by portCalculations: the slide step per frame is a quarter of the screen width and a
     * swipe must exceed 15% of it, e.g. 120 and 72 on a 480-wide screen.
     */
    private static int ANIMATION_MOVEMENT_SPEED;
    public static int xScale, yScale;
    private static int MOVEMENT_THREASHHOLD;
    /**
     * Boxes per page (9) and the index of the last page, both filled in by calculateParameters.
     */
    int totalBoxes, max_screens;

    /**
     * Absolute level index of the highlighted box; set by taps on a box and shifted by taps on a
     * dot.
     */
    public int selectedIndex;

    private static Bitmap selectedDotImage;
    private static Bitmap unselectedDotImage;
    private static Bitmap boxImage;
    public StringBuffer strMedalsType = new StringBuffer("00000000000000000000000000000000000000000");

    public Bitmap IMG_SELECTED_DOT;
    public Bitmap IMG_UNSELECTED_DOT;
    /**
     * Set on a press and cleared only by reset(), so drags and releases before any press since the
     * last reset are ignored.
     */
    private boolean isFromPointerPress;
    private int screenHeight;
    private int screenWidth;

    public static final int FACEBOOK_LEVELS_SCREEN_NO = 1;

    /**
     * Builds the purchase popup at once; images and layout values are not ready until
     * loadRequiredImages runs.
     */
    public GallaryScreen(Context context, int screenWidth, int screenHeight) {
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        loadContainer();
    }

    /**
     * calculateParameters reads boxImage and selectedDotImage, which are assigned just above, so
     * this order must stay; the final reset returns the gallery to page 0 with no slide in
     * progress.
     */
    public void loadRequiredImages() {
        IMG_SELECTED_DOT = BitmapFactory.decodeResource(TowerDefenderMidlet.getInstance().getResources(),
                R.drawable.selecteddot);
        IMG_UNSELECTED_DOT = BitmapFactory.decodeResource(TowerDefenderMidlet.getInstance().getResources(),
                R.drawable.unselecteddot);
        Constants.IMG_LEVEL_LOCKED.loadImage();
        Constants.IMG_LEVEL_UNLOCKED.loadImage();
        Constants.IMG_LEVEL_SELECTED.loadImage();
        Constants.IMG_LEVEL_BOX.loadImage();
        Constants.IMG_MEDAL_BRONZ.loadImage();
        Constants.IMG_MEDAL_GOLD.loadImage();
        Constants.IMG_MEDAL_SILVER.loadImage();

        boxImage = Constants.IMG_LEVEL_BOX.getImage();
        selectedDotImage = IMG_SELECTED_DOT;
        unselectedDotImage = IMG_UNSELECTED_DOT;
        calculateParameters();

        reset();
    }

    /**
     * Releases the two dot bitmaps and clears the shared level and medal images, so
     * loadRequiredImages must run again before the next paint.
     */
    public void unload() {

        IMG_SELECTED_DOT.recycle();

        IMG_UNSELECTED_DOT.recycle();

        Constants.IMG_LEVEL_LOCKED.clear();
        Constants.IMG_LEVEL_UNLOCKED.clear();
        Constants.IMG_LEVEL_SELECTED.clear();
        Constants.IMG_CHALLENGE_ARROW.clear();
        Constants.IMG_LEVEL_BOX.clear();

        Constants.IMG_MEDAL_BRONZ.clear();
        Constants.IMG_MEDAL_GOLD.clear();
        Constants.IMG_MEDAL_SILVER.clear();

    }

    /**
     * Scales the paddings in place using the static xScale and yScale, so those must be set before
     * this call.
     */
    public static void portCalculations() {
        ANIMATION_MOVEMENT_SPEED = Constants.SCREEN_WIDTH / 4;
        MOVEMENT_THREASHHOLD = Constants.SCREEN_WIDTH * 15 / 100;
        VERTICAL_PADDING = Util.getScaleValue(VERTICAL_PADDING, yScale);
        HORIZONTAL_PADDING = Util.getScaleValue(HORIZONTAL_PADDING, xScale);

    }

    /**
     * Centres the grid: a 320-high screen with 80-high boxes and padding 10 gives TOP_START_Y =
     * (320 - 260) / 2 = 30, and a 10-high dot then sits at DOTS_Y_POSITION = 290 + (30 - 10) / 2 =
     * 300.
     */
    private void calculateParameters() {
        TOP_START_Y = (screenHeight - (boxImage.getHeight() * 3 + VERTICAL_PADDING * 2)) >> 1;
        LEFT_START_X = (screenWidth - (boxImage.getWidth() * 3 + HORIZONTAL_PADDING * 2)) >> 1;
        totalBoxes = MAX_COLUMNS * MAX_ROWS;
        max_screens = MAX_CHALLANGES / totalBoxes;
        DOTS_Y_POSITION = (screenHeight - TOP_START_Y) + ((TOP_START_Y - selectedDotImage.getHeight()) >> 1);
    }

    /**
     * Returns to page 0 and stops any slide; selectedIndex and the pointer positions are left as
     * they are.
     */
    public void reset() {
        currentScreen = 0;
        diffX = 0;
        hasSwitchedScreen = false;
        isAnimating = false;
        isFromPointerPress = false;
    }

    /**
     * Runs each frame and, besides drawing, advances any slide that follows a release, so the page
     * change after a swipe happens only through repeated paints.
     */
    public void paint(Canvas canvas, Paint paint) {

        // A negative page index sends the gallery back to page 0.
        if (currentScreen < 0) {
            reset();
        }

        // While dragging or sliding, the current page is drawn shifted by diffX together with the
        // page being uncovered: a positive offset reveals the previous page one screen width to
        // the left, and a negative offset reveals the next page one width to the right.
        if (Math.abs(diffX) > 0) {
            if (diffX > 0) {
                paintGallaryBox(canvas, diffX, 0, currentScreen, paint);

                if (currentScreen > 0) {
                    paintGallaryBox(canvas, diffX - screenWidth, 0, currentScreen - 1, paint);
                }

            } else {
                paintGallaryBox(canvas, diffX, 0, currentScreen, paint);

                if (currentScreen < max_screens) {
                    paintGallaryBox(canvas, diffX + screenWidth, 0, currentScreen + 1, paint);
                }
            }

            // Animation runs only after a release; each frame moves diffX by
            // ANIMATION_MOVEMENT_SPEED.
            if (pointerReleased) {
                isAnimating = true;
                if (!hasSwitchedScreen) {
                    // slide back to the current screen
                    int dir = diffX / Math.abs(diffX);
                    // diffX shrinks toward zero and stops once it reaches zero or changes sign;
                    // with a step of 120, an offset of 50 becomes -70, the sign flips and diffX
                    // snaps to 0.
                    if (diffX > 0) {
                        diffX = diffX - ANIMATION_MOVEMENT_SPEED;
                    } else if (diffX < 0) {
                        diffX = diffX + ANIMATION_MOVEMENT_SPEED;
                    }

                    if (diffX == 0 || dir != (diffX / Math.abs(diffX))) {
                        isAnimating = false;
                        diffX = 0;
                    }

                } else {
                    // slide on to the neighbouring screen
                    int dir = diffX / Math.abs(diffX);
                    // diffX grows away from zero until it reaches a full screen width, and then
                    // the page index moves and the offset resets; at width 480, -100 steps to
                    // -220, -340, -460 and -580, and at -580 currentScreen goes up by one.
                    if (diffX < 0) {
                        diffX = diffX - ANIMATION_MOVEMENT_SPEED;
                    } else {
                        diffX = diffX + ANIMATION_MOVEMENT_SPEED;
                    }

                    if (Math.abs(diffX) >= screenWidth) {
                        if (diffX < 0) {
                            currentScreen++;
                        } else {
                            currentScreen--;
                        }
                        diffX = 0;
                        isAnimating = false;
                    }
                }
            }

        } else {

            paintGallaryBox(canvas, 0, 0, currentScreen, paint);
        }

        if (DRAW_DOTS) {
            drawDots(canvas);
        }

        // The overlays use the same flag and page tests as itemSelected and the pointer handlers,
        // so a covered page still draws its boxes but does not open levels.
        if (!isFacebookLevelsUnlcoked && currentScreen == FACEBOOK_LEVELS_SCREEN_NO) {
            paintFBLockedScreen(canvas, diffX, 0, paint);
        } else if (!isPurchasedLevelsUnlcoked && currentScreen > FACEBOOK_LEVELS_SCREEN_NO) {
            paintBuyLockedScreen(canvas, diffX + screenWidth, 0, paint);
        }
    }

    /**
     * Dims a full-width band behind the grid at alpha 128, starting half a padding above the first
     * row, with height (box height + padding) * 3 + padding.
     */
    public void paintChallengesAlpha(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAlpha(128);
        GraphicsUtil.fillRect(0, TOP_START_Y - Math.abs(VERTICAL_PADDING >> 1), Constants.SCREEN_WIDTH,
                (boxImage.getHeight() + VERTICAL_PADDING) * 3 + Math.abs(VERTICAL_PADDING), canvas, paint);
    }

    /**
     * Both start as true, so no overlay is shown until other code clears them; a successful
     * purchase sets isPurchasedLevelsUnlcoked back to true.
     */
    public static boolean isFacebookLevelsUnlcoked = true;
    public static boolean isPurchasedLevelsUnlcoked = true;

    private ScrollableContainer container = null;
    /**
     * Text placed in control 2 of the popup when the container is built.
     */
    private String levelString = " Get More Levels For Just 1000 Xp. ";

    /**
     * The container paints at its own layout positions. Control 7 is rewritten only when the XP
     * value has changed since the last paint, and the container is realigned after each such
     * change.
     */
    private void paintBuyLockedScreen(Canvas canvas, int xPos, int yPos, Paint paint) {
        if (lastCoins != ShopConstance.SHOP_CURRENT_XP) {
            lastCoins = ShopConstance.SHOP_CURRENT_XP;
            ((TextControl) com.garlevel.miniframework.Util.findControl(container, 7)).setText(lastCoins + "");//put the current coins here
            com.garlevel.miniframework.Util.reallignContainer(container);
        }

        container.paint(canvas, paint);
    }

    /**
     * Starts at -1 so the first paint of the popup always fills in the XP text.
     */
    private static int lastCoins = -1;

    /**
     * Covers the grid area with a faint fill at alpha 75, shifted by xPos so it moves with a drag,
     * and draws the Facebook login image centred on the screen, where it does not move.
     */
    private void paintFBLockedScreen(Canvas canvas, int xPos, int yPos, Paint paint) {
        Paint p = new Paint();
        p.setAlpha(75);
        xPos = LEFT_START_X + xPos;
        yPos = TOP_START_Y + yPos;

        int width = (boxImage.getWidth() + HORIZONTAL_PADDING) * 3;
        int height = (boxImage.getHeight() + VERTICAL_PADDING) * 3;

        GraphicsUtil.fillRect(xPos - Math.abs(HORIZONTAL_PADDING >> 1), yPos - Math.abs(VERTICAL_PADDING >> 1),
                width, height + Math.abs(VERTICAL_PADDING), canvas, p);
        GraphicsUtil.drawBitmap(canvas, Constants.IMG_FACEBOOK_LOGIN.getImage(),
                (Constants.SCREEN_WIDTH >> 1) - (Constants.IMG_FACEBOOK_LOGIN.getWidth() >> 1),
                (Constants.SCREEN_HEIGHT >> 1) - (Constants.IMG_FACEBOOK_LOGIN.getHeight() >> 1), 0, paint);

    }

    /**
     * Draws max_screens + 1 dots centred across the screen; the total width counts one selected
     * dot plus max_screens unselected ones with a gap after each, so 10-pixel dots and 30-pixel
     * gaps give 5 * 10 + 5 * 30 + 10 = 210, starting at x = (480 - 210) / 2 = 135.
     */
    private void drawDots(Canvas canvas) {
        int totalWidth = max_screens * unselectedDotImage.getWidth() + max_screens * PADDING_OF_DOTS
                + selectedDotImage.getWidth();
        int xStart = (screenWidth - totalWidth) >> 1;
        for (int index = 0; index <= max_screens; index++) {
            if (index == currentScreen) {

                canvas.drawBitmap(selectedDotImage, xStart, DOTS_Y_POSITION, null);
                xStart = xStart + selectedDotImage.getWidth() + PADDING_OF_DOTS;
            } else {
                canvas.drawBitmap(unselectedDotImage, xStart, DOTS_Y_POSITION, null);
                xStart = xStart + unselectedDotImage.getWidth() + PADDING_OF_DOTS;
            }
        }
    }

    /**
     * xPos and yPos are offsets from the grid origin; boxes for indices 9 * screen to 9 * screen +
     * 8 are placed row by row, stopping at MAX_CHALLANGES, so the last page is only partly filled.
     */
    private void paintGallaryBox(Canvas canvas, int xPos, int yPos, int screen, Paint paint) {

        xPos = LEFT_START_X + xPos;
        yPos = TOP_START_Y + yPos;

        int firstIndex = totalBoxes * screen;
        int lastIndex = totalBoxes * screen + totalBoxes;

        for (int i = firstIndex; i < lastIndex && i < MAX_CHALLANGES; i++) {

            // MAX_ROWS serves as the column count here, and both values are 3; index 13 on page 1
            // has position 4, which puts it in row 1, column 1.
            int positionSum = (i - firstIndex);
            int row = positionSum / MAX_ROWS;
            int column = positionSum % MAX_ROWS;
            int x = xPos + column * (boxImage.getWidth() + HORIZONTAL_PADDING);
            int y = yPos + row * (boxImage.getHeight() + VERTICAL_PADDING);
            if (i >= 0) {
                drawBox(canvas, x, y, i, (i > ChallengesMenu.MAX_UNLOCKED_LEVELS), paint);
            }
        }
    }

    /**
     * Chooses the art by comparing index with ChallengesMenu.MAX_UNLOCKED_LEVELS: levels below
     * that count show their medal image, centred and aligned to the box bottom using the bronze
     * medal's size, and the rest show a lock icon centred in the box.
     */
    private void drawBox(Canvas canvas, int x, int y, int index, boolean isLocked, Paint paint) {

        if (index < ChallengesMenu.MAX_UNLOCKED_LEVELS) {

            GraphicsUtil.drawBitmap(canvas, Constants.IMG_LEVEL_BOX.getImage(), x, y, 5);

            GraphicsUtil.drawBitmap(canvas, getMedalTypeMenuImg(index).getImage(),
                    (Constants.IMG_LEVEL_BOX.getWidth() >> 1) - (Constants.IMG_MEDAL_BRONZ.getWidth() >> 1) + x,
                    y + (Constants.IMG_LEVEL_BOX.getHeight() - Constants.IMG_MEDAL_BRONZ.getHeight()), 5);

        } else {
            GraphicsUtil.drawBitmap(canvas, Constants.IMG_LEVEL_BOX.getImage(), x, y, 5);
            GraphicsUtil.drawBitmap(canvas, Constants.IMG_LEVEL_LOCKED.getImage(),
                    (Constants.IMG_LEVEL_BOX.getWidth() >> 1) - (Constants.IMG_LEVEL_LOCKED.getWidth() >> 1) + x,
                    y + ((Constants.IMG_LEVEL_BOX.getHeight() >> 1) - (Constants.IMG_LEVEL_LOCKED.getHeight() >> 1)),
                    5);
        }

        Constants.FONT_INGAME_MENU.setColor(1);

        // The label shows the 1-based level number, centred horizontally near the top of the box.
        String name = (index + 1) + "";
        Constants.FONT_INGAME_MENU.drawString(canvas, name,
                x + (Constants.IMG_LEVEL_BOX.getWidth() >> 1) - (Constants.FONT_INGAME_MENU.getStringWidth(name) >> 1),
                y + (Constants.FONT_INGAME_MENU.getCharHeight('1') >> 4), 5, paint);

        // The two size differences cancel to zero, so the highlight is drawn at the box's top-left
        // corner.
        if (index == selectedIndex) {
            GraphicsUtil.drawBitmap(canvas, Constants.IMG_LEVEL_SELECTED.getImage(),
                    x - ((Constants.IMG_LEVEL_SELECTED.getWidth() - Constants.IMG_LEVEL_SELECTED.getWidth()) >> 1),
                    y - ((Constants.IMG_LEVEL_SELECTED.getHeight() - Constants.IMG_LEVEL_SELECTED.getHeight()) >> 1),
                    5);
        }
    }

    /**
     * Picks a divisor from the index: 20 for level 0, 200 for 1 to 9 and also for negative
     * indices, and 300 from 10 on. It returns health as a percentage of that divisor using integer
     * division, so index 3 with health 150 gives 15000 / 200 = 75.
     */
    public int getRatting(int index, int health) {

        int rating = (index == 0 || index >= 10) ? ((index >= 10) ? 300 : 20) : 200;

        return (health * 100) / rating;
    }

    /**
     * Any stored value other than gold or silver, including no medal, is reported as bronze; index
     * must lie within ChallengesMenu.LEVEL_MEDELS.
     */
    public char getMedalType(int index) {

        if (ChallengesMenu.LEVEL_MEDELS[index] == Constants.MEDAL_GOLD) {
            return Constants.MEDAL_GOLD;
        } else if (ChallengesMenu.LEVEL_MEDELS[index] == Constants.MEDAL_SILVER) {
            return Constants.MEDAL_SILVER;
        } else {
            return Constants.MEDAL_BRONZ;
        }

    }

    /**
     * Unlike getMedalType, the no-medal case is kept separate and maps to the plain unlocked image
     * rather than bronze.
     */
    public ImageLoadInfo getMedalTypeMenuImg(int index) {
        if (ChallengesMenu.LEVEL_MEDELS[index] == Constants.MEDAL_GOLD) {
            return Constants.IMG_MEDAL_GOLD;
        } else if (ChallengesMenu.LEVEL_MEDELS[index] == Constants.MEDAL_SILVER) {
            return Constants.IMG_MEDAL_SILVER;
        } else if (ChallengesMenu.LEVEL_MEDELS[index] == Constants.MEDAL_BRONZ) {
            return Constants.IMG_MEDAL_BRONZ;
        } else {

            return Constants.IMG_LEVEL_UNLOCKED;
        }
    }

    /**
     * Same mapping as getMedalTypeMenuImg, but for a medal code given directly; unknown codes fall
     * back to the unlocked image.
     */
    public ImageLoadInfo getMedalImg(int typeForMenu) {
        switch (typeForMenu) {
            case Constants.MEDAL_GOLD:
                return Constants.IMG_MEDAL_GOLD;
            case Constants.MEDAL_SILVER:
                return Constants.IMG_MEDAL_SILVER;
            case Constants.MEDAL_BRONZ:
                return Constants.IMG_MEDAL_BRONZ;
            default:
                return Constants.IMG_LEVEL_UNLOCKED;
        }
    }

    /**
     * Taps on a page covered by the Facebook or purchase overlay stop here, after checkSelectedBox
     * has already moved the highlight.
     */
    private void itemSelected(int index) {

        if (!isFacebookLevelsUnlcoked && currentScreen == FACEBOOK_LEVELS_SCREEN_NO) {
            return;
        }

        if (!isPurchasedLevelsUnlcoked && currentScreen > FACEBOOK_LEVELS_SCREEN_NO) {
            return;
        }
        TowerCanvas.getInstance().challengesMenu.levelSelected(index);
    }

    /**
     * Hit-tests the tap against the unshifted grid of the current page, using the same layout as
     * paintGallaryBox; the first box that contains the point is highlighted, plays a sound and is
     * passed on.
     */
    private void checkSelectedBox(int x, int y) {
        int xPos = LEFT_START_X;
        int yPos = TOP_START_Y;

        int firstIndex, lastIndex;

        firstIndex = totalBoxes * currentScreen;
        lastIndex = totalBoxes * currentScreen + totalBoxes;

        for (int i = firstIndex; i < lastIndex && i < MAX_CHALLANGES; i++) {

            int positionSum = (i - firstIndex);
            int row = positionSum / MAX_ROWS;
            int column = positionSum % MAX_ROWS;
            int xPosRect = xPos + column * (boxImage.getWidth() + HORIZONTAL_PADDING);
            int yPosRect = yPos + row * (boxImage.getHeight() + VERTICAL_PADDING);

            if (isInRect(xPosRect, yPosRect, boxImage.getWidth(), boxImage.getHeight(), x, y)) {
                selectedIndex = i;
                SoundManager.getInstance().playSound(SoundManager.SOUND_PLACES_ITEAMS);
                itemSelected(i);
                break;
            }
        }
    }

    /**
     * The popup container gets the press when its overlay is showing, and the gallery still
     * records the press as well. During a slide the press is noted but the start position is kept,
     * so the running animation is not disturbed.
     */
    public void pointerPressed(int x, int y) {
        if (!isFacebookLevelsUnlcoked && currentScreen == FACEBOOK_LEVELS_SCREEN_NO) {
            container.pointerPressed(x, y);
        } else if (!isPurchasedLevelsUnlcoked && currentScreen > FACEBOOK_LEVELS_SCREEN_NO) {
            container.pointerPressed(x, y);
        }

        isFromPointerPress = true;
        if (isAnimating) {
            return;
        }

        pointerReleased = false;

        lastX = x;
        draggedX = x;
        diffX = 0;
    }

    /**
     * diffX is measured from the press position; beyond the first or last page the drag is capped
     * at half the screen width, so on a 480-wide screen a 300-pixel drag to the right on page 0 is
     * held at 240.
     */
    public void pointerDragged(int x, int y) {
        if (!isFacebookLevelsUnlcoked && currentScreen == FACEBOOK_LEVELS_SCREEN_NO) {
            container.pointerDragged(x, y);
        } else if (!isPurchasedLevelsUnlcoked && currentScreen > FACEBOOK_LEVELS_SCREEN_NO) {
            container.pointerDragged(x, y);
        }

        if (!isFromPointerPress) {
            return;
        }
        if (isAnimating) {
            return;
        }

        this.draggedX = x;

        diffX = draggedX - lastX;

        if (diffX > 0 && currentScreen == 0) {
            if (Math.abs(diffX) > (screenWidth >> 1)) {
                diffX = screenWidth >> 1;

            }
        }
        if (diffX < 0 && currentScreen >= max_screens) {
            if (Math.abs(diffX) > (screenWidth >> 1)) {
                diffX = -(screenWidth >> 1);
            }
        }

    }

    /**
     * Jumps to the page holding the highest unlocked level: 10 unlocked levels give (10 - 1) / 9 =
     * page 1, and 0 gives page 0 because Java division truncates toward zero.
     */
    public void setCurrentScreen() {
        currentScreen = (ChallengesMenu.MAX_UNLOCKED_LEVELS - 1) / 9;
    }

    /**
     * Dot taps are handled before the guards, so they work even during a slide. A release that
     * moved less than 10 pixels counts as a tap on a box; a move beyond MOVEMENT_THREASHHOLD
     * toward an existing page sets hasSwitchedScreen, so diffX -100 on page 2 of a 480-wide screen
     * beats 72 and heads for page 3.
     */
    public void pointerReleased(int x, int y) {
        if (!isFacebookLevelsUnlcoked && currentScreen == FACEBOOK_LEVELS_SCREEN_NO) {
            container.pointerReleased(x, y);
        } else if (!isPurchasedLevelsUnlcoked && currentScreen > FACEBOOK_LEVELS_SCREEN_NO) {
            container.pointerReleased(x, y);
        }

        pointerReleasedForDots(x, y);

        if (!isFromPointerPress) {
            return;
        }
        if (isAnimating) {
            return;
        }

        // Tells paint to start animating whatever offset the drag left.
        this.pointerReleased = true;

        lastX = 0;
        draggedX = 0;
        if (Math.abs(diffX) < 10) {
            checkSelectedBox(x, y);
        }
        if (Math.abs(diffX) > MOVEMENT_THREASHHOLD) {
            if (currentScreen > 0 && diffX > 0) {
                hasSwitchedScreen = true;
            } else if (currentScreen < max_screens && diffX < 0) {
                hasSwitchedScreen = true;
            } else {
                hasSwitchedScreen = false;
            }
        } else {
            hasSwitchedScreen = false;
        }

    }

    /**
     * Mirrors the layout in drawDots; each dot's touch area is twice the selected dot's size and
     * centred on the dot.
     */
    private void pointerReleasedForDots(int x, int y) {
        int totalWidth = max_screens * unselectedDotImage.getWidth() + max_screens * PADDING_OF_DOTS
                + selectedDotImage.getWidth();
        int xStart = (screenWidth - totalWidth) >> 1;
        for (int i = 0; i <= max_screens; i++) {
            if (i == currentScreen) {
                if (Util.isInRect(xStart - (selectedDotImage.getWidth() >> 1),
                        DOTS_Y_POSITION - (selectedDotImage.getHeight() >> 1), selectedDotImage.getWidth() * 2,
                        selectedDotImage.getHeight() * 2, x, y)) {
                    currentScreen = i;
                }
                xStart = xStart + selectedDotImage.getWidth() + PADDING_OF_DOTS;
            } else {
                if (Util.isInRect(xStart - (selectedDotImage.getWidth() >> 1),
                        DOTS_Y_POSITION - (selectedDotImage.getHeight() >> 1), selectedDotImage.getWidth() * 2,
                        selectedDotImage.getHeight() * 2, x, y)) {
                    // Moving to another page shifts the highlight by nine levels per page, clamped
                    // to 0 to 49: index 4 on page 0 becomes 22 when dot 2 is tapped, and 22
                    // becomes 4 when dot 0 is tapped from page 2.
                    int currentDotScreen = currentScreen;
                    if (currentDotScreen < i) {
                        int step = i - currentDotScreen;
                        int step1 = (step) * 9;
                        if ((selectedIndex + step1) < MAX_CHALLANGES) {
                            selectedIndex = selectedIndex + step1;
                        } else {
                            selectedIndex = MAX_CHALLANGES - 1;
                        }
                    } else if (currentDotScreen > i) {
                        int step = currentDotScreen - i;
                        int step1 = (step) * 9;
                        if ((selectedIndex - step1) > 0) {
                            selectedIndex = selectedIndex - step1;
                        } else {
                            selectedIndex = 0;
                        }
                    }
                    // currentScreen changes inside the loop, so later dots in the same pass are
                    // compared against the new page.
                    currentScreen = i;
                }
                xStart = xStart + unselectedDotImage.getWidth() + PADDING_OF_DOTS;
            }
        }
    }

    /**
     * All four edges are inclusive, so a 20 by 20 rectangle at (10, 10) contains the point (30,
     * 30).
     */
    public static boolean isInRect(int xG, int yG, int wG, int hG, int xP, int yP) {
        if (xP >= xG) {
            if ((xP <= xG + wG)) {
                if (yP >= yG) {
                    if ((yP <= yG + hG)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Loads the popup art and fills the ResourceManager font and image slots before the container
     * is built from the layout file; 480 by 320 is passed along with the real screen size.
     */
    private void loadContainer() {
        try {

            Constants.IMG_BG_POPUP.loadImage();
            Constants.BTN_COINBOX.loadImage();
            Constants.BTN_BIG.loadImage();
            ResourceManager.getInstance().setFontResource(0, Constants.FONT_SELL_POPUP_MONEY);
            ResourceManager.getInstance().setImageResource(0, Constants.IMG_BG_POPUP.getImage());
            ResourceManager.getInstance().setImageResource(4, Constants.BTN_COINBOX.getImage());
            ResourceManager.getInstance().setImageResource(5, Constants.BTN_BIG.getImage());
            ResourceManager.getInstance().setImageResource(6, Constants.BTN_BIG_P.getImage());
            container = com.garlevel.miniframework.Util.loadContainer(
                    GTantra.getFileByteData("/LevelsPurchase.menuex", TowerDefenderMidlet.getInstance()), 480, 320,
                    Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT, true);
            // Control 2 holds the offer text; control 7, filled in at paint time, shows the
            // current XP.
            MultilineTextControl tc = (MultilineTextControl) com.garlevel.miniframework.Util.findControl(container, 2);
            tc.setText(levelString);

            container.setEventManager(new EventManager() {

                @Override
                public void event(Event event) {

                    // Only events with id 4 or 0 whose source is control 10 act as the buy button.
                    if (event.getEventId() == 4 || event.getEventId() == 0) {
                        if (event.getSource().getId() == 10) {

                            System.out.println("level purchased");
                            // If isCoinsReduce(1000) succeeds, the purchased pages are unlocked,
                            // the state is saved with saveRMS(0) and a success sound plays;
                            // otherwise the canvas switches to the shop on its packages page,
                            // flagged as opened from the main menu and from challenges.
                            if (ShopManager.getInstance().isCoinsReduce(1000)) {
                                isPurchasedLevelsUnlcoked = true;
                                TowerDefenderMidlet.getTowerDefenderMidlet().saveRMS(0);

                                SoundManager.getInstance().playSound(SoundManager.SOUND_UPGRADE_SUCESSFUL);
                            } else {
                                TowerCanvas.isShopCalledFromMainMenu = true;
                                TowerCanvas.getInstance().setCanvasGameState(Constants.SHOP_STATE);
                                ShopPackages.isPkgCallledFromChallenges = true;
                                ShopManager.setShopState(ShopManager.SHOP_PACKAGES_STATE);

                            }

                        }

                    }
                }
            });

        } catch (Exception e) {

        }
    }
}
