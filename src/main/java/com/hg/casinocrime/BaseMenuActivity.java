/*
 * Runs a stack-based menu screen. Each menu state has a list of views that fade in with staggered
 * delays. Leaving a menu fades those views out, and the listener on the last fade-out then builds
 * the next menu, pops back to the previous one, or hands a numbered command to HG. The parallel
 * stacks menuHistory and menuHistoryData hold the current and earlier menus. createMenu,
 * executeCommand and commandParameter carry the pending action from a button handler to that
 * listener. animationActive makes the handlers ignore taps while a transition runs. A static
 * setMenuState opens the menu activities, and an options dialog edits the HG sound, vibration and
 * backlight options.
 */
package com.hg.casinocrime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hg.android.Framework;
import com.hg.casinocrime.game.Game;
import com.hg.casinocrime.game.SaveGame;
import com.hg.casinocrime.sound.Sound;
import com.hg.casinocrime.util.Device;
import com.hg.casinocrime.util.InAppBilling;
import com.hg.casinocrime.util.Language;
import com.hg.framework.FrameworkWrapper;
import com.hg.framework.manager.DialogManager;
import com.hg.framework.manager.DialogRequestType;
import com.hg.j2me.J2MEActivity;

import java.util.ArrayList;
import java.util.Stack;

public class BaseMenuActivity extends Activity {

    /**
     * Dialog id used by the managed-dialog callbacks below. onCreateDialog builds the options
     * dialog for it, onPrepareDialog fills it in, and the dialog's OK button dismisses it by the
     * same id.
     */
    public static final int DIALOG_ID_OPTIONS = 1;
    
    /**
     * Set at the start of onCreate, so it holds the most recently created menu activity; the
     * options dialog's OK button reaches the activity through it.
     */
    private static BaseMenuActivity instance = null;

    /**
     * Set by leaveMenu. It is cleared by FadeInAnimationListener, or by the last fade-out when
     * nothing is pending. Each navigation handler returns early while it is true, so taps during a
     * fade are dropped.
     */
    protected boolean animationActive = false;
    /**
     * When true, onActivityChange runs just before the command, marking an activity transition so
     * onPause does not mute sound.
     */
    protected boolean commandActivityChange;
    /**
     * The state createMenu(false) builds next. It must be non-null whenever createMenu(false)
     * runs, including the call in onCreate, because a switch on a null enum throws
     * NullPointerException. Null tells the fade-out listener to pop or run a command instead.
     */
    protected eMenuStates createMenu = null;
    /**
     * -1 means no command; the fade-out listener runs HG.handleCommand only when this is 0 or
     * more.
     */
    protected int executeCommand = -1;
    protected int commandParameter = 0;
    /**
     * Pushed and popped together with menuHistoryData, so index k of both stacks describes the
     * same menu; the top entry is the menu on screen.
     */
    protected Stack<eMenuStates> menuHistory = new Stack<eMenuStates>();
    /**
     * Each entry lists the views a menu fades in and out. A ScrollView entry stands for its
     * visible children, which are animated one by one.
     */
    protected Stack<ArrayList<View>> menuHistoryData = new Stack<ArrayList<View>>();
    /**
     * True from onActivityChange until the window next gains focus; while set, onPause leaves
     * sound playing.
     */
    protected boolean isActivityTransition;

    /**
     * Listens to every fade-out started by leaveMenu. Each one hides its own view, and only the
     * one flagged last moves the menu on. Its checks run in a fixed order: pop first, then a
     * pending createMenu, then a pending command, and otherwise it just unlocks.
     */
    private class FadeOutAnimationListener implements Animation.AnimationListener {
        private View animationView;
        private boolean isLastAnimation;
        private boolean popMenu;

        public FadeOutAnimationListener(View v, boolean last, boolean popMenu) {
            this.animationView = v;
            this.isLastAnimation = last;
            this.popMenu = popMenu;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // INVISIBLE keeps the view's space so the other elements still fading do not shift in
            // the layout.
            if (this.animationView != null) {
                this.animationView.setVisibility(View.INVISIBLE);
            }

            if (this.isLastAnimation) {
                // Once the last element has faded, every view of the top menu is set GONE,
                // including ScrollView containers whose children faded separately, so the next
                // menu's views can take the space.
                if (menuHistoryData.size() > 0) {
                    ArrayList<View> data = menuHistoryData.peek();

                    for (int i = data.size(); --i >= 0;) {
                        data.get(i).setVisibility(View.GONE);
                    }
                }

                // Pop is checked before createMenu, so a Cancel that pops still goes back even
                // though createMenu still holds the state that opened the question. Popping drops
                // the menu just left, and createMenu(true) shows the now-top entry again from its
                // stored views.
                if (this.popMenu) {
                    menuHistory.pop();
                    menuHistoryData.pop();
                    createMenu(true);
                } else if (createMenu != null) {
                    // createMenu(false) builds the state in createMenu and pushes it.
                    createMenu(false);
                } else if (executeCommand >= 0) {
                    // animationActive is not cleared on this branch, so menu buttons stay ignored
                    // after the command is handed to HG.
                    if (commandActivityChange) {
                        onActivityChange();
                    }

                    HG.handleCommand(executeCommand, commandParameter);
                    HG.paused = false;
                } else {
                    // Nothing is pending, so the menu simply unlocks.
                    animationActive = false;
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

    }

    /**
     * Attached only to fade-ins of the last entry in a menu's view list; when one ends, taps are
     * accepted again.
     */
    private class FadeInAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            animationActive = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Drives one glitter view through an endlessly reversing animation. Every repeat flips fadeIn
     * and gives the next pass a random start offset. The offset comes from the GLITTER_HIDDEN
     * range before a pass with fadeIn true, and from the GLITTER_VISIBLE range otherwise.
     */
    protected class GlitterAnimationListener implements Animation.AnimationListener {
        /**
         * Starts true, so the first repeat flips it to false and takes its offset from the visible
         * range.
         */
        boolean fadeIn = true;

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            fadeIn = !fadeIn;
            Resources res = getResources();
            if (fadeIn) {
                // (int)(random * (max - min)) + min yields min up to max - 1. For example, min 500
                // and max 2000 give offsets from 500 to 1999.
                int value = (int) (Math.random() * (res.getInteger(R.integer.GLITTER_HIDDEN_MAX) - res.getInteger(R.integer.GLITTER_HIDDEN_MIN)))
                        + res.getInteger(R.integer.GLITTER_HIDDEN_MIN);
                animation.setStartOffset(value);
            } else {
                int value = (int) (Math.random() * (res.getInteger(R.integer.GLITTER_VISIBLE_MAX) - res.getInteger(R.integer.GLITTER_VISIBLE_MIN)))
                        + res.getInteger(R.integer.GLITTER_VISIBLE_MIN);
                animation.setStartOffset(value);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Order matters here. instance and createResources run before super.onCreate. setContentView
     * must come before createMenu(false), which looks views up by id. A subclass has to set
     * createMenu before this runs, since createMenu(false) switches on it.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	instance = this;
    	createResources();
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.menu);
        
        // Hardware volume keys in this activity adjust the music stream, the one the game's sound
        // uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Resources res = getResources();

        createMenu(false);

        // When the game data's "disable.menu.glitter" property is true, every glitter view is
        // hidden instead of animated; the default is false.
        boolean disableGlitter = FrameworkWrapper.getBooleanProperty("disable.menu.glitter", ProductFlavorsManager.getGameData(), false);

        // put the glitter in motion
        for (int i = 1, id = res.getIdentifier("menu_glitter_" + i, "id", getPackageName()); id != 0; ++i, id = res.getIdentifier("menu_glitter_" + i, "id", getPackageName())) {

            // The loop asks for ids menu_glitter_1, menu_glitter_2 and so on until getIdentifier
            // returns 0. Glitter views must therefore be numbered from 1 without gaps, because a
            // missing number ends the loop.
            if (disableGlitter) {
                this.findViewById(id).setVisibility(View.INVISIBLE);
            } else {
                Animation glitterAnim = AnimationUtils.loadAnimation(this, R.anim.glitter);
                glitterAnim.setRepeatCount(Animation.INFINITE);
                glitterAnim.setRepeatMode(Animation.REVERSE);
                glitterAnim.setAnimationListener(new GlitterAnimationListener());

                // The first offset runs from 0 up to HIDDEN_MAX - HIDDEN_MIN, without the minimum
                // added in GlitterAnimationListener. Each view draws its own value, so the views
                // start at different times.
                int value = (int) (Math.random() * (res.getInteger(R.integer.GLITTER_HIDDEN_MAX) - res.getInteger(R.integer.GLITTER_HIDDEN_MIN)));
                glitterAnim.setStartOffset(value);
                this.findViewById(id).startAnimation(glitterAnim);
            }
        }

    	// With PSX controls the gangster image is swapped; the question screens pad their text by
    	// this drawable's width.
    	if (Main.hasPSXControls()) {
    		((ImageView)findViewById(R.id.gangster)).setImageResource(R.drawable.gangster_psx);
    	}

        // Option 7 is the same flag the backlight checkbox in the options dialog writes; at 1 the
        // menu layout keeps the screen on.
        if (HG.getOption(7) == 1) {
            findViewById(R.id.menu_main_layout).setKeepScreenOn(true);
        }
	}
    
    @Override
    protected void onResume() {    	
    	super.onResume();
        // hideSystemUI is applied again on every resume.
        Framework.getInstance().hideSystemUI(this);
    }
    
    /**
     * Fills a DisplayMetrics from HG's midlet metrics and copies the current resource
     * configuration. On API 17 and later it sets densityDpi, a field that older Configuration
     * classes do not have.
     */
    protected void createResources() {
        DisplayMetrics dm = new DisplayMetrics();
        HG.getMidletDisplayMetrics(dm);
        Configuration resConfig = new Configuration(super.getResources().getConfiguration());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
	        resConfig.densityDpi = dm.densityDpi;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A menu-to-game or menu-to-menu switch marks isActivityTransition, so sound keeps
        // playing. Any other pause, such as leaving the app, mutes it.
        if (!isActivityTransition) {
            Sound.mute();
        }
    }

    public static BaseMenuActivity getInstance() {
        return instance;
    }

    /**
     * Regaining focus undoes the mute from onPause, ends a transition started by onActivityChange,
     * and hides the system UI again.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Sound.resume();
            isActivityTransition = false;
            Framework.getInstance().hideSystemUI(this);
        }
    }
    
    public void updateRemoveAdsButtonVisibility() {
		// Posted with runOnUiThread so the method can be called off the UI thread. Either
		// remove-ads button may be missing from the current layout, hence the null checks.
		runOnUiThread(new Runnable() {
			@Override
            public void run() {
				View menuAdsButton = findViewById(R.id.menu_remove_ads);
				View igmAdsButton = findViewById(R.id.menu_igm_remove_ads);
				
				if (hasAds()) {
					if(menuAdsButton != null) {
						menuAdsButton.setVisibility(View.VISIBLE);
					}
					if(igmAdsButton != null) {
			            igmAdsButton.setVisibility(View.VISIBLE);
					}
				}
				else {
					if(menuAdsButton != null) {
						menuAdsButton.setVisibility(View.GONE);
					}
					if(igmAdsButton != null) {
			            igmAdsButton.setVisibility(View.GONE);
					}
				}
			}
		});
    }
    
    /**
     * Ads apply only when the package name contains "free". HG option 8 at 1, or a recorded
     * purchase of the remove_ads item, turns them off. For example, a "free" package with option 8
     * at 0 and no purchase returns true.
     */
    private boolean hasAds() {
    	boolean adVersion = getPackageName().contains("free");
    	if (adVersion) {
    		if (HG.getOption(8) == 1) {
    			adVersion = false;
    		}
    	}
    	if (adVersion) {
			if (InAppBilling.getInstance().isItemPurchased("com.hg.casinocrime.remove_ads")) {
				adVersion = false;
			}
		}
    	return adVersion;
    }

    /**
     * With no areas played and no campaign save (bits 2, 4 and 8 clear), play goes straight to the
     * tutorial question. With a campaign save it opens the campaign list, and once any area has
     * been played it opens the start-game menu.
     */
    public void onStartGame(View v) {
        if (!animationActive) {
            if (SaveGame.areasPlayed == 0) {
                if (((SaveGame.saveGameStatus & 2) == 0) && ((SaveGame.saveGameStatus & 4) == 0) && ((SaveGame.saveGameStatus & 8) == 0)) {
                    this.onStartCampaign(v);
                } else {
                    createMenu = eMenuStates.MENU_CAMPAIGN;
                    leaveMenu(false);
                }
            } else {
                createMenu = eMenuStates.MENU_START_GAME;
                leaveMenu(false);
            }
        }
    }

    public void onHighscore(View v) {
        if (!animationActive) {
            createMenu = eMenuStates.MENU_HIGHSCORE;
            leaveMenu(false);
        }
    }

    public void onHelp(View v) {
        if (!animationActive) {
            createMenu = eMenuStates.MENU_HELP;
            leaveMenu(false);
        }
    }

    /**
     * Opens the options dialog without checking animationActive, so it also works mid-transition.
     */
    public void onOptions(View v) {
    	HG.showOptionsDialog();
    }
    
    /**
     * Asks InAppBilling to buy the same product id that hasAds checks.
     */
    public void onPurchase(View v) {
    	InAppBilling.getInstance().requestPurchase("com.hg.casinocrime.remove_ads", null);    	
    }
    
    public void onHelpObjects(View v) {
        if (!animationActive) {
            createMenu = eMenuStates.MENU_HELP_OBJECTS;
            leaveMenu(false);
        }
    }
    
    public void onHelpGuest(View v) {
        if (!animationActive) {
            createMenu = eMenuStates.MENU_HELP_GUEST;
            leaveMenu(false);
        }
    }
    
    public void onHelpEmployee(View v) {
        if (!animationActive) {
            createMenu = eMenuStates.MENU_HELP_EMPLOYEE;
            leaveMenu(false);
        }
    }
    
    public void onHelpResearch(View v) {
        if (!animationActive) {
            createMenu = eMenuStates.MENU_HELP_RESEARCH;
            leaveMenu(false);
        }
    }
    
    public void onHelpJackpot(View v) {
        if (!animationActive) {
            createMenu = eMenuStates.MENU_HELP_JACKPOT;
            leaveMenu(false);
        }
    }
    
    public void onHelpBlackjack(View v) {
        if (!animationActive) {
            createMenu = eMenuStates.MENU_HELP_BLACKJACK;
            leaveMenu(false);
        }
    }
    
    public void onHelpRoulette(View v) {
        if (!animationActive) {
            createMenu = eMenuStates.MENU_HELP_ROULETTE;
            leaveMenu(false);
        }
    }
    
    /**
     * Loads directly when the current mode has exactly one matching save. Campaign bit 2, 4 or 8
     * alone maps to slot 1, 2 or 3, and free mode with bit 1 maps to slot 0. For example,
     * saveGameStatus 4 in campaign mode gives command 8 with parameter 2. Two or more campaign
     * saves fall through to the list.
     */
    public void onLoadCampaign(View v) {
        if (!animationActive) {
            if (Game.gameModeCampaign && (SaveGame.saveGameStatus & 2) > 0 && (SaveGame.saveGameStatus & 4) == 0 && (SaveGame.saveGameStatus & 8) == 0) {
                setCommand(8, 1, true);
            } else if (Game.gameModeCampaign && (SaveGame.saveGameStatus & 2) == 0 && (SaveGame.saveGameStatus & 4) > 0 && (SaveGame.saveGameStatus & 8) == 0) {
                setCommand(8, 2, true);
            } else if (Game.gameModeCampaign && (SaveGame.saveGameStatus & 2) == 0 && (SaveGame.saveGameStatus & 4) == 0 && (SaveGame.saveGameStatus & 8) > 0) {
                setCommand(8, 3, true);
            } else if (Game.gameModeFree && (SaveGame.saveGameStatus & 1) > 0) {
                setCommand(8, 0, true);
            } else {
                createMenu = eMenuStates.MENU_CONTINUE_CAMPAIGN;
                leaveMenu(false);
            }
        }
    }

    public void onCampaign(View v) {
        if (!animationActive) {
            // 14 is bits 2, 4 and 8 together, the three campaign slots; when all are clear, play
            // starts a new campaign at once.
            if ((SaveGame.saveGameStatus & 14) == 0) {
                this.onStartCampaign(v);
            } else {
                createMenu = eMenuStates.MENU_CAMPAIGN;
                leaveMenu(false);
            }
        }
    }

    public void onFreeGame(View v) {
        if (!animationActive) {
            // Bit 1 marks a free-game save. Without one, the player goes to area select if any
            // area has been played, and otherwise starts straight in area 0.
            if ((SaveGame.saveGameStatus & 1) == 0) {
                if (SaveGame.areasPlayed > 0) {
                    createMenu = eMenuStates.MENU_AREA_SELECT;
                    leaveMenu(false);
                } else {
                    this.onStartFreeGame(v);
                }
            } else {
                createMenu = eMenuStates.MENU_FREE_GAME;
                leaveMenu(false);
            }
        }
    }

    public void onNewFreeGame(View v) {
        if (!animationActive) {
            if (SaveGame.areasPlayed > 0) {
                createMenu = eMenuStates.MENU_AREA_SELECT;
                leaveMenu(false);
            } else {
                this.onStartFreeGame(v);
            }
        }
    }

    /**
     * Sets the flags for a new free game, then queues command 2 with the area. The fade-out runs
     * before the command.
     */
    public void onStartFreeGame(View v) {
        if (!animationActive) {
            Game.gameModeCampaign = false;
            Game.gameModeFree = true;
            Game.continueAfterTutorial = false;
            Game.needsCharacterCreation = true;
            Game.tutorialTrigger = 0x0fffffff;

            int area = 0;
            // The area comes from the button tag, which must hold a decimal integer, or parseInt
            // throws NumberFormatException. Without a tag the area is 0.
            if (v.getTag() != null) {
                area = Integer.parseInt(v.getTag().toString());
            }

            setCommand(2, area, true);
        }
    }

    /**
     * Only sets the mode flags and opens the tutorial question; onQuestionOK and onQuestionCancel
     * then queue the start.
     */
    public void onStartCampaign(View v) {
        if (!animationActive) {
            Game.gameModeCampaign = true;
            Game.gameModeFree = false;
            Game.continueAfterTutorial = false;
            Game.needsCharacterCreation = true;

            createMenu = eMenuStates.MENU_ASK_TUTORIAL;
            leaveMenu(false);
        }
    }

    public void onContinueGame(View v) {
        if (!animationActive) {
            // Same as the back button: it pops a menu, or on a lone non-main menu it returns to
            // the game through onActivityChange.
            this.onBack();
        }
    }

    public void onContinueCampaign01(View v) {
        if (!animationActive) {
            Game.gameModeCampaign = true;
            Game.gameModeFree = false;
            Game.continueAfterTutorial = false;
            Game.needsCharacterCreation = true;

            // Continues slot 1 when bit 2 marks a save there; otherwise it uses slot 2. For
            // example, saveGameStatus 4 sends parameter 2.
            int parameter = 2;
            if ((SaveGame.saveGameStatus & 2) != 0) {
                parameter = 1;
            }

            setCommand(8, parameter, true);
        }
    }

    public void onFacebook(View v) {
        if (!animationActive) {
        	// Opens the page with an ACTION_VIEW intent; startActivity throws
        	// ActivityNotFoundException if no app can handle it.
        	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplestudio"));
            this.startActivity(i);
        }
    }
    public void onTwitter(View v) {
        if (!animationActive) {
        	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/example_studio"));
            this.startActivity(i);
        }
    }

    public void onBack(View v) {
        if (!animationActive) {
            this.onBack();
        }
    }

    public void onContinueCampaign02(View v) {
        if (!animationActive) {
            Game.gameModeCampaign = true;
            Game.gameModeFree = false;
            Game.continueAfterTutorial = false;
            Game.needsCharacterCreation = true;

            // Always continues slot 2, whatever saveGameStatus holds.
            setCommand(8, 2, true);
        }
    }

    public void onContinueCampaign03(View v) {
        if (!animationActive) {
            Game.gameModeCampaign = true;
            Game.gameModeFree = false;
            Game.continueAfterTutorial = false;
            Game.needsCharacterCreation = true;

            setCommand(8, 3, true);
        }
    }

    public void onContinueFreeGame(View v) {
        if (!animationActive) {
            Game.gameModeCampaign = false;
            Game.gameModeFree = true;
            Game.continueAfterTutorial = false;
            Game.needsCharacterCreation = true;
            // Uses the same tutorialTrigger value as onStartFreeGame.
            Game.tutorialTrigger = 0x0fffffff;

            setCommand(8, 0, true);
        }
    }

    public void onCloseGame(View v) {
        if (!animationActive) {
            createMenu = eMenuStates.MENU_CLOSE_GAME;
            leaveMenu(false);
        }
    }

    public void onRestartGame(View v) {
        if (!animationActive) {
        	createMenu = eMenuStates.MENU_CONFIRM_RESET;
            leaveMenu(false);
        }
    }

    public void onSaveGame(View v) {
        if (!animationActive) {
            createMenu = eMenuStates.MENU_IGM_SAVE_QUESTION;
            leaveMenu(false);
        }
    }

    /**
     * All question screens share one text and scroller, so the top of menuHistory tells which
     * question is being answered.
     */
    public void onQuestionOK(View v) {
        if (!animationActive) {
            eMenuStates state = menuHistory.peek();

            switch (state) {
            case MENU_CLOSE_GAME:
                // This command runs at once, before any fade. The switch to MENU_CREATE_MAIN then
                // finishes this activity and opens the main menu activity.
                HG.handleCommand(5, 0);
                createMenu = eMenuStates.MENU_CREATE_MAIN;
                leaveMenu(false);
                break;
            case MENU_ASK_TUTORIAL:
                // Tutorial Yes queues parameter 1000 and No queues 2000. continueAfterTutorial is
                // set after setCommand, but the command itself only runs when the fade-out ends,
                // so the flag is already set by then.
                setCommand(2, 1000, true);
                Game.continueAfterTutorial = true;
                break;
            case MENU_CONFIRM_RESET:
            	setCommand(13, 0, true);
                break;
            case MENU_IGM_SAVE_QUESTION:
                setCommand(7, 99, true);
                break;
            default:
            }
        }
    }

    public void onQuestionCancel(View v) {
        if (!animationActive) {
            eMenuStates state = menuHistory.peek();

            switch (state) {
            case MENU_CLOSE_GAME:
                // Same as OK, but command 4 runs instead of 5 before returning to the main menu.
                HG.handleCommand(4, 0);
                createMenu = eMenuStates.MENU_CREATE_MAIN;
                leaveMenu(false);
                break;
            case MENU_ASK_TUTORIAL:
                setCommand(2, 2000, true);
                Game.continueAfterTutorial = true;
                break;
            case MENU_CONFIRM_RESET:
            	// Declining the reset or save question pops back to the previous menu with no
            	// command.
            	leaveMenu(true);
                break;
            case MENU_IGM_SAVE_QUESTION:
                leaveMenu(true);
                break;
            default:
            }
        }
    }

    /**
     * Requires a non-empty menuHistory, since peek throws EmptyStackException otherwise. Each
     * element fades out delayInc later than the one before, so with an ITEM_START_DELAY of 50 the
     * elements start at 0, 50 and 100. The element that starts last carries the listener that
     * triggers the transition.
     */
    private void leaveMenu(boolean popMenu) {
        animationActive = true;
        ArrayList<View> data = menuHistoryData.peek();
        int delay = 0;
        int index = data.size() - 1;
        int delayInc = getResources().getInteger(R.integer.ITEM_START_DELAY);
        int animation = R.anim.fadeout;
        boolean isFormMenu = false;

        // States from MENU_TEXT_FORMS on are full-page text forms. Their views, including whole
        // ScrollViews, fade out together with no stagger.
        if (menuHistory.peek().ordinal() >= eMenuStates.MENU_TEXT_FORMS.ordinal()) {
            isFormMenu = true;
            delayInc = 0;
        }

        // The main and in-game menus show the social buttons instead of a back button. Configured
        // buttons fade out and end up GONE, and unconfigured ones are hidden at once.
        if (menuHistory.peek() == eMenuStates.MENU_MAIN || menuHistory.peek() == eMenuStates.MENU_IGM) {
            ImageButton fb = (ImageButton)this.findViewById(R.id.facebook);
            if (fb != null) {
            	if (com.hg.android.Configuration.getFeature("facebook") != null) {
            		Animation fbAnim = AnimationUtils.loadAnimation(this, animation);
            		fbAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override public void onAnimationStart(Animation animation) {}
						@Override public void onAnimationRepeat(Animation animation) {}
						@Override public void onAnimationEnd(Animation animation) {
							BaseMenuActivity.this.findViewById(R.id.facebook).setVisibility(View.GONE);
						}
            		});
            		fb.startAnimation(fbAnim);
            	} else {
            		fb.setVisibility(View.GONE);
            	}
            }

            ImageButton tw = (ImageButton)this.findViewById(R.id.twitter);
            if (tw != null) {
            	if (com.hg.android.Configuration.getFeature("twitter") != null) {
            		Animation twAnim = AnimationUtils.loadAnimation(this, animation);
            		twAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override public void onAnimationStart(Animation animation) {}
						@Override public void onAnimationRepeat(Animation animation) {}
						@Override public void onAnimationEnd(Animation animation) {
							BaseMenuActivity.this.findViewById(R.id.twitter).setVisibility(View.GONE);
						}
            		});
            		tw.startAnimation(twAnim);
            	} else {
            		tw.setVisibility(View.GONE);
            	}
            }
        } else {
            // Declared final because the listener sets it GONE once the fade ends.
            final ImageButton backButton = (ImageButton)this.findViewById(R.id.back_button);
            Animation backButtonAnim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
            backButtonAnim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					backButton.setVisibility(View.GONE);
				}
			});
            backButton.startAnimation(backButtonAnim);
        }

        // Entering a text form fades out the gangster figure, which text forms keep hidden. Its
        // listener is not marked last, so it never triggers the transition.
        if (createMenu != null && createMenu.ordinal() >= eMenuStates.MENU_TEXT_FORMS.ordinal()) {
            final View btn = this.findViewById(R.id.gangster);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadeout);
            anim.setAnimationListener(new FadeOutAnimationListener(btn, false, false));
            btn.startAnimation(anim);
        }

        for (int i = 0, n = data.size(); i < n; ++i) {
            View btn = data.get(i);

            // Plain views count down from data.size() - 1, so the final entry reaches index 0 and
            // is marked last. A ScrollView in a non-form menu passes its visible children instead.
            if (isFormMenu || !(btn instanceof ScrollView)) {
                fadeOutElement(btn, index == 0, index == 0 && popMenu, animation, delay);
                delay += delayInc;
                --index;
            } else {
                ScrollView scroll = (ScrollView) btn;
                LinearLayout layout = (LinearLayout) scroll.getChildAt(0);

                // don't count invisible children
                index = 0;
                // index is reset to the number of visible children and counts down before each
                // one, so the last visible child reaches 0. For example, with three visible
                // children the indices are 2, 1 and 0. A list with no visible child gets no last
                // listener, so the transition and unlock never fire.
                for (int ii = 0, nn = layout.getChildCount(); ii < nn; ++ii) {
                    if (layout.getChildAt(ii).getVisibility() == View.VISIBLE) {
                        ++index;
                    }
                }

                for (int ii = 0, nn = layout.getChildCount(); ii < nn; ++ii) {
                    if (layout.getChildAt(ii).getVisibility() == View.VISIBLE) {
                        --index;
                        fadeOutElement(layout.getChildAt(ii), index == 0, index == 0 && popMenu, animation, delay);
                        delay += delayInc;
                    }
                }
            }
        }
    }

    /**
     * Loads a fresh animation for the element and delays it by animationDelay. The listener set
     * after startAnimation is the one in place when the fade ends, and only for the last element
     * does it carry the last and popMenu flags.
     */
    private void fadeOutElement(View element, boolean isLastElement, boolean popMenu, int animationID, int animationDelay) {
        Animation anim = AnimationUtils.loadAnimation(this, animationID);
        anim.setAnimationListener(new FadeOutAnimationListener(element, false, false));
        anim.setStartOffset(animationDelay);
        element.startAnimation(anim);

        if (isLastElement) {
            anim.setAnimationListener(new FadeOutAnimationListener(element, true, popMenu));
        } else {
            anim.setAnimationListener(new FadeOutAnimationListener(element, false, false));
        }
    }

    /**
     * Clearing createMenu makes the last fade-out take the command branch. The command reaches HG
     * only after the current menu has faded out.
     */
    private void setCommand(int command, int parameter, boolean activityChange) {
        createMenu = null;
        executeCommand = command;
        commandParameter = parameter;
        commandActivityChange = activityChange;
        leaveMenu(false);
    }

    /**
     * With fromHistory, the stored view list of the top entry is shown again and nothing is
     * pushed. Otherwise the views for createMenu are prepared, the list and state are pushed
     * together, and every branch then fades in the top menu's views.
     */
    protected void createMenu(boolean fromHistory) {
        ArrayList<View> data = new ArrayList<View>();

        if (fromHistory) {
            data = menuHistoryData.peek();
        } else {
            switch (createMenu) {
            case MENU_CLOSE_GAME: {
            		// The four question states reuse question_text and menu_question_scroller and
            		// differ only in text. With PSX controls the text gets left padding the width
            		// of the PSX gangster image.
            		TextView txt = (TextView)this.findViewById(R.id.question_text);
            		if (Main.hasPSXControls()) {
            			txt.setPadding(this.getResources().getDrawable(R.drawable.gangster_psx).getIntrinsicWidth(), 0, 0, 0);
            		}
            		txt.setText(R.string.T_MENU_CLOSE_QUESTION);
                    ScrollView scroller = (ScrollView) findViewById(R.id.menu_question_scroller);
                    scroller.scrollTo(0, 0);
                    data.add(scroller);
                }
                break;

            case MENU_ASK_TUTORIAL: {
        		TextView txt = (TextView)this.findViewById(R.id.question_text);
        		if (Main.hasPSXControls()) {
        			txt.setPadding(this.getResources().getDrawable(R.drawable.gangster_psx).getIntrinsicWidth(), 0, 0, 0);
        		}
        		txt.setText(R.string.T_MENU_ASK_TUTORIAL);
                ScrollView scroller = (ScrollView) findViewById(R.id.menu_question_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
            }
                break;
                
            case MENU_CONFIRM_RESET: {
        		TextView txt = (TextView)this.findViewById(R.id.question_text);
        		if (Main.hasPSXControls()) {
        			txt.setPadding(this.getResources().getDrawable(R.drawable.gangster_psx).getIntrinsicWidth(), 0, 0, 0);
        		}
        		txt.setText(R.string.T_MENU_CONFIRM_RESTART_AREA);
                ScrollView scroller = (ScrollView) findViewById(R.id.menu_question_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
            }
            	break;

            case MENU_IGM_SAVE_QUESTION: {
        		TextView txt = (TextView)this.findViewById(R.id.question_text);
        		if (Main.hasPSXControls()) {
        			txt.setPadding(this.getResources().getDrawable(R.drawable.gangster_psx).getIntrinsicWidth(), 0, 0, 0);
        		}
        		// Uses the same text string as MENU_CLOSE_GAME.
        		txt.setText(R.string.T_MENU_CLOSE_QUESTION);
                ScrollView scroller = (ScrollView) findViewById(R.id.menu_question_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
            }
                break;

            case MENU_MAIN: {
                // History is cleared before MENU_MAIN is pushed, so main is always the only entry,
                // and onBack then finishes the activity.
                clearHistory();
                Sound.stopAll();
                Sound.setBackgroundLoopGroup(1, true);

                ScrollView scroller = (ScrollView) this.findViewById(R.id.main_menu_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
            }
            	break;

            case MENU_CREATE_MAIN:
            	// Clears the history, starts the main menu through setMenuState and finishes this
            	// activity. data stays empty but is still pushed, so the fade-in loop below
            	// animates nothing.
            	clearHistory();
            	Sound.stopAll();
                setMenuState(eMenuStates.MENU_MAIN);
            	this.finish();
            	ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.activity_exit);
            	break;
            	
            case MENU_START_GAME: {
                ScrollView scroller = (ScrollView) this.findViewById(R.id.start_menu_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
            }
                break;

            case MENU_HIGHSCORE: {
                ScrollView scroller = (ScrollView) this.findViewById(R.id.highscore_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);

                // campaign
                TextView highscore = (TextView) this.findViewById(R.id.highscore_campaign);
                // A score of zero or less counts as no result and shows the empty text.
                if (Game.highscoreCampaign <= 0) {
                	highscore.setText(getResources().getString(R.string.T_MENU_HIGHSCORE_CAMPAIGN_EMPTY));
                } else {
                	highscore.setText(getResources().getString(R.string.T_MENU_HIGHSCORE_CAMPAIGN_BEST) + ": " + Game.highscoreCampaign);
                }
                
                // free
                highscore = (TextView) this.findViewById(R.id.highscore_free_game);
                String hs = "";
                // Joins each positive area score as an area name line plus a reputation line, with
                // a blank line between areas. For example, highscoreFree {0, 1200} yields just the
                // second area's name and "…: 1200". If every score is zero the empty text is
                // shown.
                for (int i = 0; i < Game.highscoreFree.length; ++i) {
                	if (Game.highscoreFree[i] > 0) {
                		if (hs.length() > 0) {
                			hs += "\n\n";
                		}
                		// Area name strings are looked up as the first one's id plus the area
                		// index. They must keep consecutive ids in area order, one per
                		// highscoreFree entry.
                		hs += getResources().getString(R.string.T_MENU_AREA_01 + i) + "\n" +
                				getResources().getString(R.string.T_MENU_HIGHSCORE_REPUTATION) + ": " + Game.highscoreFree[i];
                	}
                }

                if (hs.length() == 0) {
                	hs = getResources().getString(R.string.T_MENU_HIGHSCORE_FREE_EMPTY);
                }
                highscore.setText(hs);
            }
                break;

            case MENU_HELP: {
                ScrollView scroller = (ScrollView) this.findViewById(R.id.help_menu_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
            }
                break;
                
            case MENU_HELP_OBJECTS: {
            	data.add(this.findViewById(R.id.help_objects_title));
                ScrollView scroller = (ScrollView) this.findViewById(R.id.help_objects_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
            }
                break;
                
            case MENU_HELP_GUEST: {
            	data.add(this.findViewById(R.id.help_guests_title));
                ScrollView scroller = (ScrollView) this.findViewById(R.id.help_guests_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
            }
                break;
                
            case MENU_HELP_EMPLOYEE: {
            	data.add(this.findViewById(R.id.help_employee_title));
                ScrollView scroller = (ScrollView) this.findViewById(R.id.help_employee_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
            }
                break;
                
            case MENU_HELP_RESEARCH: {
            	data.add(this.findViewById(R.id.help_research_title));
                ScrollView scroller = (ScrollView) this.findViewById(R.id.help_research_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
            }
                break;
            case MENU_HELP_JACKPOT: {
            	data.add(this.findViewById(R.id.help_jackpot_title));
                ScrollView scroller = (ScrollView) this.findViewById(R.id.help_jackpot_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
            }
            	break;
            case MENU_HELP_ROULETTE: {
            	data.add(this.findViewById(R.id.help_roulette_title));
                ScrollView scroller = (ScrollView) this.findViewById(R.id.help_roulette_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
            }
            	break;
            case MENU_HELP_BLACKJACK: {
            	data.add(this.findViewById(R.id.help_blackjack_title));
                ScrollView scroller = (ScrollView) this.findViewById(R.id.help_blackjack_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
            }
            	break;

            case MENU_CAMPAIGN: {
                ScrollView scroller = (ScrollView) this.findViewById(R.id.menu_continue_campaign_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);

                Button item;
                // new game
                item = (Button) this.findViewById(R.id.menu_start_campaign);
                // Tags drive the fade-in loop below, which makes a child visible only if its tag
                // is null or nonzero. This scroller is shared with MENU_CONTINUE_CAMPAIGN, which
                // tags the new-game button 0, so it is tagged 1 here to bring it back.
                item.setTag(1);

                // SaveGame 01
                item = (Button) this.findViewById(R.id.menu_continue_01);
                if ((SaveGame.saveGameStatus & 2) != 0) {
                	// Slot 1 is labelled as a savegame and slots 2 and 3 as autosaves. Each label
                	// gets a smaller second line with the save time from getSaveGameData.
                	item.setText(getSaveGameData(R.string.T_MENU_CAMPAIGN_SAVEGAME, 1), TextView.BufferType.SPANNABLE);
                    item.setTag(1);
                } else {
                    // Empty slots are set GONE and tagged 0; filled slots are only tagged 1, and
                    // the fade-in loop makes them visible.
                    item.setVisibility(View.GONE);
                    item.setTag(0);
                }

                // SaveGame 02
                item = (Button) this.findViewById(R.id.menu_continue_02);
                if ((SaveGame.saveGameStatus & 4) != 0) {
                	item.setText(getSaveGameData(R.string.T_MENU_CAMPAIGN_AUTOSAVE, 2), TextView.BufferType.SPANNABLE);
                    item.setTag(1);
                } else {
                    item.setVisibility(View.GONE);
                    item.setTag(0);
                }

                // SaveGame 03
                item = (Button) this.findViewById(R.id.menu_continue_03);
                if ((SaveGame.saveGameStatus & 8) != 0) {
                	item.setText(getSaveGameData(R.string.T_MENU_CAMPAIGN_AUTOSAVE, 3), TextView.BufferType.SPANNABLE);
                    item.setTag(1);
                } else {
                    item.setVisibility(View.GONE);
                    item.setTag(0);
                }
            }
                break;

            case MENU_CONTINUE_CAMPAIGN: {
                ScrollView scroller = (ScrollView) this.findViewById(R.id.menu_continue_campaign_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);

                Button item;

                // new game
                item = (Button) this.findViewById(R.id.menu_start_campaign);
                // Same slot layout as MENU_CAMPAIGN, but the new-game button is always hidden, so
                // only existing saves can be chosen.
                item.setVisibility(View.GONE);
                item.setTag(0);

                // SaveGame 01
                item = (Button) this.findViewById(R.id.menu_continue_01);
                if ((SaveGame.saveGameStatus & 2) != 0) {
                	item.setText(getSaveGameData(R.string.T_MENU_CAMPAIGN_SAVEGAME, 1), TextView.BufferType.SPANNABLE);
                    item.setTag(1);
                } else {
                    item.setVisibility(View.GONE);
                    item.setTag(0);
                }

                // SaveGame 02
                item = (Button) this.findViewById(R.id.menu_continue_02);
                if ((SaveGame.saveGameStatus & 4) != 0) {
                	item.setText(getSaveGameData(R.string.T_MENU_CAMPAIGN_AUTOSAVE, 2), TextView.BufferType.SPANNABLE);
                    item.setTag(1);
                } else {
                    item.setVisibility(View.GONE);
                    item.setTag(0);
                }

                // SaveGame 03
                item = (Button) this.findViewById(R.id.menu_continue_03);
                if ((SaveGame.saveGameStatus & 8) != 0) {
                	item.setText(getSaveGameData(R.string.T_MENU_CAMPAIGN_AUTOSAVE, 3), TextView.BufferType.SPANNABLE);
                    item.setTag(1);
                } else {
                    item.setVisibility(View.GONE);
                    item.setTag(0);
                }
            }
            	break;

            case MENU_FREE_GAME: {
                ScrollView scroller = (ScrollView) this.findViewById(R.id.menu_continue_free_game_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
            }
            	break;

            case MENU_AREA_SELECT: {
                ScrollView scroller = (ScrollView) this.findViewById(R.id.level_select_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);

                // Area k is listed only when its bit k-1 is set in areasPlayed. For example, areasPlayed 3
                // (areas 0 and 1 finished) shows areas 01 and 02, and area 01 is always shown.
                if ((SaveGame.areasPlayed & 32) == 0) {
                	// Area buttons get VISIBLE or GONE directly, not tags. The fade-in loop checks
                	// visibility instead of tags while createMenu is MENU_AREA_SELECT.
                	findViewById(R.id.area_06).setVisibility(View.GONE);
                } else {
                	findViewById(R.id.area_06).setVisibility(View.VISIBLE);
                }
                if ((SaveGame.areasPlayed & 16) == 0) {
                	findViewById(R.id.area_05).setVisibility(View.GONE);
                } else {
                	findViewById(R.id.area_05).setVisibility(View.VISIBLE);
                }
                if ((SaveGame.areasPlayed & 8) == 0) {
                	findViewById(R.id.area_04).setVisibility(View.GONE);
                } else {
                	findViewById(R.id.area_04).setVisibility(View.VISIBLE);
                }
                if ((SaveGame.areasPlayed & 4) == 0) {
                	findViewById(R.id.area_03).setVisibility(View.GONE);
                } else {
                	findViewById(R.id.area_03).setVisibility(View.VISIBLE);
                }
                if ((SaveGame.areasPlayed & 2) == 0) {
                	findViewById(R.id.area_02).setVisibility(View.GONE);
                } else {
                	findViewById(R.id.area_02).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.area_01).setVisibility(View.VISIBLE);
            }
            	break;
            	
            case MENU_IGM: {
                ScrollView scroller = (ScrollView) this.findViewById(R.id.menu_igm_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);

                // Save is always enabled; load is disabled only by the two checks below.
                boolean enableSave = true;
                boolean enableLoad = true;

                // loading needs an existing save of the current game mode
                if (Game.gameModeCampaign && (SaveGame.saveGameStatus & 2) == 0 && (SaveGame.saveGameStatus & 4) == 0 && (SaveGame.saveGameStatus & 8) == 0) {
                    enableLoad = false;
                }
                if (Game.gameModeFree && (SaveGame.saveGameStatus & 1) == 0) {
                    enableLoad = false;
                }

                View item = findViewById(R.id.menu_igm_save_game);
                if (enableSave) {
                    item.setTag(1);
                } else {
                    // A disabled item is hidden and tagged 0 so the fade-in loop does not make it
                    // visible again.
                    item.setVisibility(View.GONE);
                    item.setTag(0);
                }

                item = findViewById(R.id.menu_igm_load_game);
                if (enableLoad) {
                    item.setTag(1);
                } else {
                    item.setVisibility(View.GONE);
                    item.setTag(0);
                }
            }
                break;
                
            case MENU_IGM_CHEAT:
                // Declared in the switch scope without braces, unlike the other cases, so no other
                // case can declare a variable named scroller.
                ScrollView scroller = (ScrollView) this.findViewById(R.id.menu_cheat_scroller);
                scroller.scrollTo(0, 0);
                data.add(scroller);
				break;
            default:
            }

            // Pushed as a pair so both stacks stay the same height; the fade-in code below reads
            // the state back with peek.
            menuHistoryData.push(data);
            menuHistory.push(createMenu);
        }

        if (menuHistory.peek() == eMenuStates.MENU_MAIN || menuHistory.peek() == eMenuStates.MENU_IGM) {

            final ImageButton fb = (ImageButton)this.findViewById(R.id.facebook);
            // Each social button is shown only when its feature is configured. With PSX controls
            // it also gets a focus drawable and plays its selected animation while focused, which
            // is cleared when focus leaves.
            if(com.hg.android.Configuration.getFeature("facebook") != null) {
	            fb.setVisibility(View.VISIBLE);
	            fb.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
	            if (Main.hasPSXControls()) {
	            	fb.setBackgroundResource(R.drawable.facebook_button);
	            	fb.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
				            	v.startAnimation(AnimationUtils.loadAnimation(BaseMenuActivity.this, R.anim.facebook_selected));
							} else {
								v.clearAnimation();
							}
						}
					});
	            }
	
            } else {
            	fb.setVisibility(View.GONE);
            }
            final ImageButton tw = (ImageButton)this.findViewById(R.id.twitter);
            if(com.hg.android.Configuration.getFeature("twitter") != null) {
                tw.setVisibility(View.VISIBLE);
                tw.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fadein));
	            if (Main.hasPSXControls()) {
	            	tw.setBackgroundResource(R.drawable.menu_button_twitter);
	            	tw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
				            	v.startAnimation(AnimationUtils.loadAnimation(BaseMenuActivity.this, R.anim.menu_button_twitter_selected));
							} else {
								v.clearAnimation();
							}
						}
					});
	            }
            } else {
            	tw.setVisibility(View.GONE);
            }
        } else {
            // Other menus fade the back button in instead; it is set VISIBLE only when that fade
            // ends.
            ImageButton backButton = (ImageButton)this.findViewById(R.id.back_button);
            Animation backButtonAnim = AnimationUtils.loadAnimation(this, R.anim.fadein);
            backButtonAnim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override public void onAnimationStart(Animation animation) {}
				@Override public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					BaseMenuActivity.this.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
				}
			});
            backButton.startAnimation(backButtonAnim);
        }

        // animate all elements that are in the menu
        int delay = 0;
        int delayInc = getResources().getInteger(R.integer.ITEM_START_DELAY);
        View btn;

        // Text forms hide the gangster and social buttons outright and fade every element in at
        // once (delayInc 0). Other menus fade the gangster back in if a form hid it.
        if (menuHistory.peek().ordinal() >= eMenuStates.MENU_TEXT_FORMS.ordinal()) {
            btn = this.findViewById(R.id.gangster);
            if (btn.getVisibility() == View.VISIBLE) {
                btn.setVisibility(View.INVISIBLE);
            }

            ImageButton fb = (ImageButton)this.findViewById(R.id.facebook);
            if (fb != null) {
            	fb.setVisibility(View.GONE);
            }
            ImageButton tw = (ImageButton)this.findViewById(R.id.twitter);
            if (tw != null) {
            	tw.setVisibility(View.GONE);
            }
            delayInc = 0;
        } else {
            btn = this.findViewById(R.id.gangster);
            if (btn.getVisibility() != View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
                btn.setVisibility(View.VISIBLE);
                btn.startAnimation(anim);
            }
        }

        // Every view in the list becomes visible. A ScrollView's children fade in one after
        // another, and any other view fades as a whole.
        for (int i = 0, n = data.size(); i < n; ++i) {
            btn = data.get(i);
            btn.setVisibility(View.VISIBLE);
            if (btn instanceof ScrollView) {
                LinearLayout layout = (LinearLayout) ((ScrollView)btn).getChildAt(0);
                if (Main.hasPSXControls()) {
                	btn.scrollTo(0, 0);
                }

                // only animate the buttons inside a scrollview
                for (int ii = 0, nn = layout.getChildCount(); ii < nn; ++ii) {
                    btn = layout.getChildAt(ii);

                    boolean visible = false;
                    // Reads the pending createMenu, not the history top. When a pop reshows area
                    // select, createMenu is null and the tag rule applies.
                    if (createMenu == eMenuStates.MENU_AREA_SELECT) {
                    	visible = (btn.getVisibility() != View.GONE);
                    } else {
                        visible = (btn.getTag() == null || ((Integer)btn.getTag()).intValue() != 0);
                    }

                    if (visible) {
                    	// The remove-ads buttons get their visibility from
                    	// updateRemoveAdsButtonVisibility, which posts the change, so they may end
                    	// up GONE even though their fade-in still starts.
                    	if (btn.getId() == R.id.menu_remove_ads || btn.getId() == R.id.menu_igm_remove_ads) {
                    		updateRemoveAdsButtonVisibility();
                    	} else {
                        	btn.setVisibility(View.VISIBLE);
                    	}
                        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
                        anim.setStartOffset(delay);
                        // Each visible child of the last list entry gets a
                        // FadeInAnimationListener. Because their delays grow, the first of them to
                        // end unlocks the menu while later ones may still be fading.
                        if (i == n - 1) {
                            anim.setAnimationListener(new FadeInAnimationListener());
                        }
                        btn.startAnimation(anim);
                        delay += delayInc;
                    }
                }
            } else {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.fadein);
                anim.setStartOffset(delay);
                if (i == n - 1) {
                    anim.setAnimationListener(new FadeInAnimationListener());
                }
                btn.startAnimation(anim);
                delay += delayInc;
            }
        }

        // With PSX controls, focus goes to the last entry of the list so directional keys work at
        // once.
        if (Main.hasPSXControls() && !data.isEmpty()) {
        	data.get(data.size() - 1).requestFocus();
        }
    }
    
    /**
     * With more than one menu stacked it pops back with a fade. A lone main menu finishes the
     * activity with the enter and exit animations. Any other case, such as a lone in-game menu or
     * an empty history, hides the remaining views, clears history and calls onActivityChange.
     */
    public void onBack() {
        if (menuHistory.size() > 1) {
            createMenu = null;
            leaveMenu(true);
        } else if (menuHistory.size() == 1 && menuHistory.peek() == eMenuStates.MENU_MAIN) {
        	finish();
        	ReflectAPI.overridePendingTransition(this, R.anim.activity_enter, R.anim.activity_exit);
        } else {
            if (menuHistory.size() == 1 && menuHistoryData.size() > 0) {
                ArrayList<View> views = menuHistoryData.peek();

                for (View view : views) {
                	view.setVisibility(View.INVISIBLE);
                }
                clearHistory();
            }
            onActivityChange();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Back is always consumed, even mid-animation, when it is ignored rather than passed to
        // the system.
        case KeyEvent.KEYCODE_BACK:
            if (!animationActive) {
                onBack();
            }
            return true;

        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_MENU:
        	// Volume and menu keys keep their default handling; every other key is swallowed by
        	// returning false.
        	return super.onKeyDown(keyCode, event);
        }

        return false;
    }
    
    /**
     * Marks a transition on the J2ME activity first. MENU_IGM, or any state with ingame set,
     * starts IngameMenuActivity with the state's ordinal under "<package>.MenuState", reordering
     * an existing instance to the front. Other states switch to MenuActivity. The HG system state
     * is cleared in both cases.
     */
    public static void setMenuState(eMenuStates state, boolean ingame) {
        J2MEActivity.getInstance().setActivityTransition();
        if (state == eMenuStates.MENU_IGM || ingame) {
            Intent i = new Intent(J2MEActivity.getInstance(), IngameMenuActivity.class);
            i.putExtra(FrameworkWrapper.getPackageName() + ".MenuState", state.ordinal());
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            J2MEActivity.getInstance().startActivity(i);
        } else {
        	Main.switchActivity(MenuActivity.class);
            ReflectAPI.overridePendingTransition(Main.getInstance(), R.anim.activity_enter, R.anim.activity_exit);
        }

        HG.clearSystemState();
    }

    public static void setMenuState(eMenuStates state) {
        setMenuState(state, false);
    }

    /**
     * Unpauses HG and flags the transition so the following onPause does not mute sound.
     */
    protected void onActivityChange() {
        HG.paused = false;
        isActivityTransition = true;
    }

    // CHEAT ACTIONS

    public void onCheatWinMission(View v) {
        // The cheat handlers skip the animationActive check. The first four run their command at
        // once without fading the menu.
        HG.handleCommand(11, 0);
    }
    
    public void onCheatLastMission(View v) {
    	HG.handleCommand(12, 0);
    }

    public void onCheatCash(View v) {
        HG.handleCommand(9, 0);
    }

    public void onCheatLevels(View v) {
        HG.handleCommand(10, 0);
    }

    public void onCheatAra01(View v) {
        // Area cheats queue command 2 like a free-game start, with parameters 100 through 105 for
        // areas one to six, so the menu fades out first.
        setCommand(2, 100, true);
    }

    public void onCheatAra02(View v) {
        setCommand(2, 101, true);
    }

    public void onCheatAra03(View v) {
        setCommand(2, 102, true);
    }

    public void onCheatAra04(View v) {
        setCommand(2, 103, true);
    }

    public void onCheatAra05(View v) {
        setCommand(2, 104, true);
    }

    public void onCheatAra06(View v) {
        setCommand(2, 105, true);
    }

    /**
     * Builds the slot label plus a second line from saveGameTime[i][0..4] in the form "a-bb-cc,
     * dd:ee". Fields 1 to 4 are zero-padded to two digits, so 3 becomes "03" and 12 stays "12". i
     * is the slot number 1 to 3.
     */
    private Spannable getSaveGameData(int savegame, int i) {
    	String d = SaveGame.saveGameTime[i][0] + "-";
    	if (SaveGame.saveGameTime[i][1] < 10) d += "0";
    	d += SaveGame.saveGameTime[i][1] + "-";
    	if (SaveGame.saveGameTime[i][2] < 10) d += "0";
    	d += SaveGame.saveGameTime[i][2] + ", ";
    	if (SaveGame.saveGameTime[i][3] < 10) d += "0";
    	d += SaveGame.saveGameTime[i][3] + ":";
    	if (SaveGame.saveGameTime[i][4] < 10) d += "0";
    	d += SaveGame.saveGameTime[i][4];
    	
    	String save = getResources().getString(savegame);
    	Spannable s = Spannable.Factory.getInstance().newSpannable(save + "\n" + d);
    	// The span starts at save.length(), so the newline and the time line are drawn at 0.75 of
    	// the normal text size.
    	s.setSpan(new RelativeSizeSpan(0.75f), save.length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
    	return s;
    }

	/**
	 * Clears both stacks together so they stay the same height.
	 */
	private void clearHistory() {
		menuHistory.clear();
		menuHistoryData.clear();
	}
	
    /**
     * Declaration order matters: leaveMenu and createMenu treat every state at or after
     * MENU_TEXT_FORMS as a text form. setMenuState also sends the ordinal in an intent, so
     * reordering the values changes both the form grouping and what the receiving activity reads.
     */
    public enum eMenuStates {
        MENU_MAIN,
        MENU_CREATE_MAIN,
        MENU_START_GAME,
        MENU_CAMPAIGN,
        MENU_FREE_GAME,
        MENU_AREA_SELECT,
        MENU_HELP,
        MENU_IGM,
        MENU_IGM_CHEAT,

        MENU_CLOSE_GAME,
        MENU_ASK_TUTORIAL,
        MENU_CONFIRM_RESET,
        MENU_IGM_SAVE_QUESTION,

        MENU_CONTINUE_CAMPAIGN,

        /**
         * Only a boundary marker; createMenu has no case for it.
         */
        MENU_TEXT_FORMS,
        MENU_HIGHSCORE,

        MENU_HELP_OBJECTS,
        MENU_HELP_GUEST,
        MENU_HELP_EMPLOYEE,
        MENU_HELP_RESEARCH,
        MENU_HELP_JACKPOT,
        MENU_HELP_ROULETTE,
        MENU_HELP_BLACKJACK
    }
    
    /**
     * The managed-dialog system calls this once per id to build the dialog; onPrepareDialog then
     * fills in its values each time it is shown.
     */
    @Override
	protected Dialog onCreateDialog(int id)	{
		Dialog d;
		
		switch (id) {
		case DIALOG_ID_OPTIONS:
			d = new Dialog(this);
			// dialog title
			d.setTitle(Language.get(65674, true));

			// set dialog content
			d.setContentView(R.layout.dialog_options);
			// Volume keys adjust the music stream while the dialog has focus, as in the activity.
			d.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			break;
			
		default:
			d = super.onCreateDialog(id);
			break;
		}
		
		return d;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)	{
		switch (id) {
		case DIALOG_ID_OPTIONS: {				
			// SFX on/off
			CheckBox box = (CheckBox) dialog.findViewById(R.id.sfx_checkbox);
			// Each checkbox is loaded from the stored option before its listener is attached
			// again, so every showing reflects the current options.
			box.setChecked(HG.getOption(1) == 1);
			final String text = Language.get(65675, true);
			box.setText(text);
			
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The SFX box writes options 2 and 1 together. Turning it on restarts the
					// current background loop by switching to group -1 and back. Turning it off
					// stops all sound. The options are written either way.
					HG.setOption(2, isChecked ? 1 : 0);
					HG.setOption(1, isChecked ? 1 : 0);
					
					if (HG.getOption(1) == 1) {
						int loopGroup = Sound.getBackgroundLoopGroup();
						Sound.setBackgroundLoopGroup(-1);
						Sound.setBackgroundLoopGroup(loopGroup, true);
					} else {
						Sound.stopAll();
					}
					
					HG.writeOptions();
				}
			});
			
			// Vibration on/off
			
			box = (CheckBox) dialog.findViewById(R.id.vibration_checkbox);
			// Without vibration support the checkbox is hidden and gets no listener. Turning
			// vibration on plays Device.vibrate(100) at once.
			if (FrameworkWrapper.isVibraSupported()) {
				box.setChecked(HG.getOption(6) == 1);
				final String text2 = Language.get(65680, true);
				box.setText(text2);

				box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						HG.setOption(6, isChecked ? 1 : 0);
						
						if (HG.getOption(6) == 1) {
							Device.vibrate(100);
						}
						
						HG.writeOptions();
					}
				});
			} else {
				box.setVisibility(View.GONE);
			}
			
			// backlight
			box = (CheckBox) dialog.findViewById(R.id.backlight_checkbox);
			box.setChecked(HG.getOption(7) == 1 ? true : false);
			box.setText(Language.get(79, true));

			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					HG.setOption(7, isChecked ? 1 : 0);

					// The new backlight value is applied to the running game view if one exists.
					// This menu's own layout reads option 7 only in onCreate.
					if (J2MEActivity.getInstance() != null) {
						if (HG.getOption(7) == 1) {
							J2MEActivity.getInstance().getView().setKeepScreenOn(true);
						} else {
							J2MEActivity.getInstance().getView().setKeepScreenOn(false);
						}
					}
					
					HG.writeOptions();
				}
			});	
			
			// close button
			Button buttonOK = (Button) dialog.findViewById(R.id.options_button_ok);
			buttonOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses through the static instance, the most recently created menu
					// activity.
					BaseMenuActivity.getInstance().dismissDialog(DIALOG_ID_OPTIONS);
				}
			});
			
			// info button
			Button buttonInfo = (Button) dialog.findViewById(R.id.options_button_info);
			buttonInfo.setText(Language.get(65666, true));
			buttonInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Requests the info dialog by name through DialogManager as a forced request.
					DialogManager.requestDialog("MyInfoDialog", DialogRequestType.DIALOG_REQUEST_TYPE_FORCED.ordinal());
				}
			});

			break;
		}
			
		}
	}
}
