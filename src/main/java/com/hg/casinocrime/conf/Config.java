/*
 * Holds the build's settings as static fields: debug switches, feature and workaround flags,
 * timing, screen and scale values, record store names, macrogroup tables and the key tables. Most
 * fields are static final constants, so the compiler copies their values into the classes that
 * read them, and changing one means rebuilding those classes. A few are plain statics that can be
 * reassigned at run time. AndroidCanvas turns platform keys into the KEY_* codes declared here,
 * and the KEYHANDLER_* tables at the end are built from those same codes.
 */
package com.hg.casinocrime.conf;

public class Config
{
	
	/**
	 * Every DEBUG_* switch below copies this value, so changing it alone turns all of them on or
	 * off together. HIDE_WALLS does not follow it and stays false.
	 */
	public static final boolean DEBUG = false;
	
	public static final boolean DEBUG_CONSOLE = DEBUG;	
	public static final boolean DEBUG_LANGUAGE = DEBUG;
	public static final boolean DEBUG_PROFILER = DEBUG;
	public static final boolean DEBUG_POINTER = DEBUG;
	public static final boolean DEBUG_DIASHOW = DEBUG;
	public static final boolean DEBUG_SCRIPTS = DEBUG;
	public static final boolean DEBUG_SOUND = DEBUG;
	public static final boolean DEBUG_GRAPHICS = DEBUG;
	public static final boolean DEBUG_SMARTBOX = DEBUG;
	public static final boolean DEBUG_UTIL = DEBUG;
	public static final boolean DEBUG_SHOW_ALL_WALLS = DEBUG;
	public static final boolean DEBUG_SHOW_SELECTOR_COORDS = DEBUG;
	public static final boolean DEBUG_SHOW_CUSTOMER_VALUES = DEBUG;
	public static final boolean HIDE_WALLS = false;
	
	public static final boolean HAS_VENTILATOR = true;
	public static final boolean HAS_PRICETAG_GFX = true;
	public static final boolean HAS_EMPLOYEES = true;
	public static final boolean EMPLOYEES_ASK_FOR_HIRE = false;
	public static final boolean HAS_COCKTAILS = true;
	public static final boolean HAS_CAMPAIGN = true;
	public static final boolean HAS_TROPHYS = true;
	public static final boolean HAS_OUTDOOR_DECORATIONS = true;
	public static final boolean HAS_FRONTDOOR_GFX = true;
	public static final boolean HAS_PHONE = true;
	public static final boolean DEVICE_HAS_VIBRATION = true;
	public static final boolean HAS_HIDDEN_ROOMS = true;
	public static final boolean HAS_RESEARCH_CHEAT = true;
	public static final boolean HAS_RESEARCH_SYMBOL_VARIATION = true;
	public static final boolean HAS_OUTDOOR_LIGHTNING_FLARE = true;
	public static final boolean HAS_PLAYFIELD_BACKGROUND_IN_MINIGAMES = true;
	
	public static final boolean OBJECT_ALTERATION = true;
	public static final boolean ANIMATED_OBJECTS = true;
	
	public static final boolean HAS_MINIGAME_BLACKJACK = true;	
	public static final boolean HAS_MINIGAME_ROULETTE = true;
	public static final boolean HAS_MINIGAME_ROULETTE_WHEEL = true;
		
	public static final boolean HAS_MINIGAME_ANIMATED_GFX = true;
	
	/**
	 * DELAY and the two multipliers are plain numbers; MAX_INGAME_LOOPS below chooses between the
	 * multipliers.
	 */
	public static final int DELAY = 100;
	public static final int FRAME_MULTIPLIER = 2;
	public static final int MINIGAME_FRAME_MULTIPLIER = 4;
		
	/**
	 * Not final, unlike its neighbours, so it can be reassigned at run time. It starts as false
	 * because HAS_MINIGAME_ANIMATED_GFX is true.
	 */
	public static boolean CHARACTER_ANIMATION_FRAME_HACK = !HAS_MINIGAME_ANIMATED_GFX;
	
	/**
	 * Worked value: ANIMATED_OBJECTS is true, so this is MINIGAME_FRAME_MULTIPLIER, 4. With
	 * ANIMATED_OBJECTS false it would be FRAME_MULTIPLIER, 2.
	 */
	public static final int MAX_INGAME_LOOPS = ANIMATED_OBJECTS ? MINIGAME_FRAME_MULTIPLIER : FRAME_MULTIPLIER;
	
	
	public static final String ADVERTISING_BASIC_IMAGE_NAME = "3_sale_autographs_1";	
									
	// Video
	public static final boolean VIDEO_VERSION = false;
	public static final int VIDEO_WIDTH = 176;
	public static final int VIDEO_HEIGHT = 208;		
	/**
	 * Uses the non-short-circuit & on two constants. It is false here because VIDEO_VERSION is
	 * false, whatever DEBUG_PROFILER holds.
	 */
	public static final boolean VIDEO_VERSION_NO_TEXT = VIDEO_VERSION & !DEBUG_PROFILER;

	/**
	 * This flag and the three menu flags after it are the inverse of VIDEO_VERSION, so all four
	 * are true in this build and all flip together.
	 */
	public static final boolean HAS_MENU_ANIMATED_BACKGROUND = !VIDEO_VERSION;
	public static final boolean HAS_MENU_CURTAIN = !VIDEO_VERSION;
	public static final boolean HAS_MENU_BIG_START_LOGO = !VIDEO_VERSION;
	public static final boolean HAS_MENU_FLOOR_CENTER = !VIDEO_VERSION;
	public static final int HAS_MENU_ANIMATED_CASH = 0;
	/**
	 * The trailing & false keeps this false however VIDEO_VERSION is set. Only editing this
	 * expression turns it on.
	 */
	public static final boolean HAS_MENU_LOGO_GLITTER = !VIDEO_VERSION & false;
	
	
	/**
	 * Follows VIDEO_VERSION the same way the menu flags above do, so it is true here.
	 */
	public static final boolean HAS_ANIMATED_EMOTICONS = !VIDEO_VERSION;
	

	// *************** Grafic-Stuff *************************
	
	public static final int GRAPHICS_FRAMETABLE_DATATYPE = 8;
	
	public static final boolean CAN_DRAW_FILLED_TRIANGLES = true;
	/**
	 * Ends in & false, so it stays false even when DEBUG_DIASHOW is true.
	 */
	public static final boolean ALTERNATIVE_TRIANGLE_DRAWING = DEBUG_DIASHOW & false;

	public static final String BUILDTIME = "09-09-2010 17:16:57";
	public static final String BUILDREVISION = "fbe21f113824+ 894+";
	public static final String CANVAS_CLASS = "PointerCanvas";
	public static final boolean USE_PACKED_IMAGES = false;
	/**
	 * True because USE_PACKED_IMAGES is false. Switching packed images on also switches packed
	 * sounds off, which feeds SOUND_SUPPORT_DYNAMIC_LOADING further down.
	 */
	public static final boolean USE_PACKED_SOUNDS = !USE_PACKED_IMAGES && true;
	public static final boolean USE_MACROGROUPS = true;
	public static final int COIN_OFFSET_Y = -1;

	// *************** Rooms-Stuff *************************
	
	public static final int INDOOR_TILES_SETS = 5;
	public static final int INDOOR_TILES_SET_VARIATIONS = 3;
	public static final int OUTDOOR_TILES_SETS = 1;
	public static final int INDOOR_WALL_SETS = 6;
	public static final int OUTDOOR_WALL_SETS = 1;
	public static final int INDOOR_DOOR_SETS = 3;
	
	/* Specific-Stuff */
	
	// Optic-Maximas
	public static final int OPTIC_MAX_GENDERS = 2;
	public static final int OPTIC_MAX_BODYS = 7;
	public static final int OPTIC_MAX_HAIR = 13;
	public static final int OPTIC_MAX_FACES = 1;
	
	// ContentData of Script-Interpreter
	public final static int SCRIPTING_STACK_SIZE = 8;
	
	
	// ************** Uncommon (able) stuff *******************

	public static final boolean CONTROL_OUTPUT_VERSION = false;
	public static final boolean SLEEP_ON_START_LOADING = false;
	public static final int ROOMS_MAX_PROPS = 9;
	
	// ************** language stuff ****************
	
	public static final String LANGUAGE_FORCE_JAD_KEY = "null";
	
	// ************** recordstore stuff **************
	
	public static final int RS_OPTIONS = 0, RS_SAVEGAME = 1;
	public static final String DESIGN_GAMEDATA_FILE = "d",
								DESIGN_MAP_FILE = "m",
								RECORDSTORE_NAME = "casinosafe";
	public static final String ALPHA_FILE_EXTENSION = "";
	
	public static final int RECORDSTORE_NUM_RECORDS = 18;	
	public static final boolean USE_SINGLE_RECORDSTORE = false;
	public static final boolean USE_RECORDSTORE_ENUMERATION = false;
	
	// ************** Plattform stuff ****************
	
	public static final boolean REDUCED_BACKGROUND_IN_OVERLAY_STATES = false;
	public static final boolean REDUCED_BACKGROUND_IN_MINIGAMES = false;
	public static final boolean USE_TILED_BACKGROUND_BUFFER = false;
	/**
	 * Evaluates to true here. Reduced minigame backgrounds are off, minigames have a playfield
	 * background, and the final && true changes nothing. MAX_AREAS below is chosen from this flag.
	 */
	public static final boolean USE_BACKGROUND_BUFFER_FOR_MAP = !REDUCED_BACKGROUND_IN_MINIGAMES && HAS_PLAYFIELD_BACKGROUND_IN_MINIGAMES && true;
	/**
	 * Worked value: the map buffer flag is true, so MAX_AREAS is 5. If the flag turned false, it
	 * would become 9.
	 */
	public static final int MAX_AREAS= USE_BACKGROUND_BUFFER_FOR_MAP ? 5 : 9;
		
	
	
	// ----------
	
	public final static int MIDP2_0 = 1;
	
	// keycodes	
	public final static int KEY_NAVKEY_UP = -1;
	/**
	 * The navigation and softkey codes are all negative while the other key codes are positive, so
	 * the two groups cannot collide. AndroidCanvas produces only softkey, KEY_NUM_* and KEY_CHEAT
	 * codes, never these navkeys.
	 */
	public final static int KEY_NAVKEY_LEFT = -3;
	public final static int KEY_NAVKEY_RIGHT = -4;
	public final static int KEY_NAVKEY_DOWN = -2;
	public final static int KEY_NAVKEY_CENTER = -5;
	public final static int KEY_SOFTKEY_LEFT = -6;
	public final static int KEY_SOFTKEY_RIGHT = -7;
	/**
	 * The thirteen positive codes from here to KEY_CHEAT are all distinct. They must stay distinct
	 * because the tables at the end refer to keys by these values, and a shared value would make
	 * two keys indistinguishable there.
	 */
	public final static int KEY_NUM_0 = 46;
	public final static int KEY_NUM_1 = 117;
	public final static int KEY_NUM_2 = 105;
	public final static int KEY_NUM_3 = 111;
	public final static int KEY_NUM_4 = 106;
	public final static int KEY_NUM_5 = 107;
	public final static int KEY_NUM_6 = 108;
	public final static int KEY_NUM_7 = 109;
	public final static int KEY_NUM_8 = 58;
	public final static int KEY_NUM_9 = 39;
	public final static int KEY_NUM_STAR = 44;
	public final static int KEY_NUM_HASH = 63;
	public final static int KEY_CHEAT = 64;	
	
	/**
	 * Eight consecutive values, 0 to 7. KEYHANDLER_KEY_DESC at the end of the class also has eight
	 * rows.
	 */
	public final static int DESC_MOVE = 0;
	public final static int DESC_MINIGAME = 1;
	public final static int DESC_ACTION = 2;
	public final static int DESC_BUY = 3;
	public final static int DESC_MENU = 4;
	public final static int DESC_FOCUS = 5;
	public final static int DESC_WALLS = 6;
	public final static int DESC_PAUSE = 7;
	
	public final static boolean WA_DELETE_IGG_ON_ENTER_MENU = false;
	
	public final static int WA_SOFTKEYS_AS_COMMANDS_LSK_PRIORITY = 0;
	public final static int WA_SOFTKEYS_AS_COMMANDS_RSK_PRIORITY = 1;
			
	public final static boolean WA_SUPPORT_SIZE_CHANGED = false;
	public final static boolean WA_SUPPORT_LANDSCAPE_MODE = false;
	
    public final static boolean WA_NULLIFY_ARRAYS =  false;
	
    public final static boolean WA_NO_COSLOOK =  false;
	
	public final static boolean WA_PLATFORMREQUEST_CLOSE_APP = true;
	public final static boolean WA_PLATFORMREQUEST_THREADED = false;	
	
	// messages
	public static final boolean SHOW_PLEASE_WAIT_IN_RMS_ACCESS = false; 
	
	public final static boolean WA_MOTOROLA_KEYCODE_CORRECTION = false;
	public final static boolean NOKIAE61_KEYCODE_CORRECTION = false;

	public final static boolean WA_DISABLE_AUTOSAVE =  false;
	
	public final static boolean WA_UPDATE_SOUND_OPTIONS_ON_ENTER = false;
	
	public final static boolean WA_SUPPORT_SIZE_CHANGED_SOFTKEYS = false;
	
	public final static boolean WA_SET_MEDIATIME_BEFORE_STOP = false;
	
	public final static boolean WA_FIX_SIZE_CHANGED_CALCULATION = false; 
	
	public final static boolean WA_ADD_SLASH_R_TO_BREAK_LINES = false;
	public final static boolean WA_FIXED_BACKGROUND_COLOR = false;	
	public final static boolean WA_DONT_INTERRUPT_SFX_SOUNDS = true;
		
	
	
	public final static boolean WA_USE_SOLID_GREEN_SELECTOR = false;
	public final static boolean SOUND_USE_SOUND_LENGTH = false;
	public final static boolean WA_CALLSERIALLY_IN_PAINT = true;
	public final static boolean WA_ALTERNATE_ASCII_ENCODING =  true;
	public final static boolean WA_MUTE_SOUND_BEFORE_PAUSE =  true;
	public final static boolean WA_USE_SLEEP_FOR_TIME_PADDING = true;
	
	public final static boolean WA_MIDP_2_0_FONT_OFFSETS = false;
	
	public final static boolean SOUND_SET_MEDIA_TIME_BEFORE_START = true;
	public final static boolean SOUND_SET_MEDIA_TIME_AFTER_START = false;
	public final static boolean WA_USE_CANVAS_KEY_ACTIONS = false;
	
	// -----------------------
	
	public final static boolean DEVICE_HAS_POINTER = true;
	public final static boolean DEVICE_HAS_BACKLIGHT = false;

	public final static int DEVICE_BACKLIGHT_API = 0;
	
	public final static int DEVICE_VIBRATION_API = 1;
	
	// constant for length of effect vibration
	public final static int STANDARD_LENGTH_VIBRATION = 200;
	
	public final static String SOUND_CLASS = "JSR135Sound";
	
	public final static boolean SOUND_STOP_ON_CLOSE_APP = false;
	public final static boolean SOUND_DEALLOCATE_PLAYER = false;
	
	
    /**
     * A 0 to 100 range in steps of SOUND_VOLUME_STEPPING, 10, gives eleven possible settings, from
     * 0, 10, 20 up to 100.
     */
    public final static int SOUND_MIN_VOLUME = 0;
    public final static int SOUND_MAX_VOLUME = 100;
    
    public final static int SOUND_VOLUME_STEPPING = 10;
    

	public final static int SOUND_QUESTION_EXTRA_HEIGHT = 0;
	    
    
    public final static boolean SOUND_HAS_INTRO = true;
    public final static boolean SOUND_HAS_BGM = true;       
    
    public final static boolean SOUND_HAS_SFX = true;
    
	/**
	 * The leading false short-circuits the expression, so this is false whatever USE_PACKED_SOUNDS
	 * holds.
	 */
	public final static boolean SOUND_SUPPORT_DYNAMIC_LOADING = false && !USE_PACKED_SOUNDS;
	
	/**
	 * WA_DONT_INTERRUPT_SFX_SOUNDS is true, so the limit is 50. With that flag false the limit
	 * would drop to 4.
	 */
	public final static int SOUND_MAX_SIMULTANOUS_SOUND_SFX = !WA_DONT_INTERRUPT_SFX_SOUNDS ? 4 : 50;
	public final static boolean SOUND_SUPPORT_SIMULTANOUS_SOUNDS = true;    

	public final static boolean SOUND_SUPPORT_VOLUME_CONTROL = false;
	public final static boolean SOUND_SUPPORT_VOLUME_CONTROL_SINGLE = false;
    
	public final static int SOUND_USE_ONE_SOUND_PER_FRAMES = 0;
	
	public final static int GRAPHICS_SHIFT_FONT_Y = 0;   
	public final static boolean GRAPHICS_USE_DRAWREGION = true;   
	public final static boolean GRAPHICS_USE_NOKIA_UI_API =  false;   
	public final static boolean GRAPHICS_USE_ALPHA_TRANS = true;   
	public final static boolean GRAPHICS_SUPPORT_COLORIZER = false;
	public final static boolean GRAPHICS_USE_SPRITECLASS = false;
	public final static boolean GRAPHICS_SUPPORT_FULLSCREEN = true;
	public final static boolean GRAPHICS_USE_DRAWRGB = false;
	public final static boolean GRAPHICS_CLIP_IMAGES_TO_SCREEN = false;
	
	/**
	 * Plain static rather than final, so it can be changed at run time and its value is read when
	 * used, not copied in at compile time.
	 */
	public static boolean GRAPHICS_USE_TRANSFORMS = true;
	public final static boolean GRAPHICS_SUPPORT_BACKBUFFER = false;
	public final static boolean GRAPHICS_SUPPORT_DYNAMIC_IMAGE_LOADING = false;
	public final static boolean GRAPHICS_SUPPORT_COLORIZER_PROC_GREYSCALE = false;
	public final static boolean GRAPHICS_SUPPORT_COLORIZER_PROC_COLORFILTER = false;
	public final static boolean GRAPHICS_SUPPORT_COLORIZER_PROC_INVERT = false;
	public final static boolean GRAPHICS_DRAWSTRING_SUPPORT_OUTLINES = true;
	public final static boolean GRAPHICS_DRAWSTRING_SUPPORT_SHADOWS = true;
	
	/**
	 * PointerTolerance
	 */	 
	 
	public static int POINTER_CLICK_TOLERANCE = 20;
	/**
	 * These two sizes and POINTER_CLICK_TOLERANCE above are mutable statics, unlike the final
	 * pointer workaround flags after them.
	 */
	public static int POINTER_SOFTKEY_WIDTH = 48;
	public static int POINTER_SOFTKEY_HEIGHT = 48;
	public final static boolean WA_POINTER_ALL_EVENTS_SLEEP_IN_THREAD = false;	
	public final static boolean WA_POINTER_SLEEP_IN_THREAD = false;	
	public final static boolean WA_POINTER_SINGLE_EVENT = false;
	/**
	 * false && short-circuits, so this stays false even though DEVICE_HAS_POINTER is true.
	 */
	public final static boolean USE_POINTER_NO_PRESSED_HANDLING_HACK = false && Config.DEVICE_HAS_POINTER;	
	public final static int POINTER_STEERING_BOX_WIDTH_ADJUSTMENT = 2;
	
	/**
	 * SCALE
	 */
	
	public static int SCALE = 6;
	/**
	 * Copies SCALE once, when the class is initialised. Later assignments to SCALE do not carry
	 * over, so code that changes SCALE must set SCALE_INGAME too if the two should match.
	 */
	public static int SCALE_INGAME = SCALE;
	
	public static final int WIDTH = 320;
	public static final int HEIGHT = 480;
	
		/**
		 * Ternary on DEBUG: 2000 only in debug builds. DEBUG is false here, so this is 0, which in
		 * turn makes WA_STORAGE_ACCESS_BONUS_FOR_PAUSE_TIMEOUT 0.
		 */
		public final static int	WA_ALTERNATE_PAUSE_TIMEOUT = DEBUG ? 2000 : 0;
	
	public static final int WA_SCROLL_SPEED_CORRECTION = 0;

	
	/**
	 * Nine consecutive indices, 0 to 8. Any array addressed by all of them needs at least nine
	 * entries.
	 */
	public static final int ROOMS_ID = 0;
	public static final int ROOMS_START_X = 1;
	public static final int ROOMS_START_Y = 2;
	public static final int ROOMS_END_X = 3;
	public static final int ROOMS_END_Y = 4;
	public static final int ROOMS_PRICE = 5;
	public static final int ROOMS_EFFECT = 6;
	public static final int ROOMS_FLOOR = 7;	
	public static final int ROOMS_DOOR = 8;
	
	// ***********
	
	public static final boolean RESOURCES_OBJECT_BLACKJACK_1 = true;
	public static final boolean RESOURCES_OBJECT_BLACKJACK_2 = true;
	public static final boolean RESOURCES_OBJECT_BLACKJACK_3 = true;
	public static final boolean RESOURCES_OBJECT_BUFFET = true;
	public static final boolean RESOURCES_OBJECT_CARPET = true;
	public static final boolean RESOURCES_OBJECT_CHAIR_1 = true;
	public static final boolean RESOURCES_OBJECT_CHEATBOX = true;
	public static final boolean RESOURCES_OBJECT_COCKTAIL_BAR = true;
	public static final boolean RESOURCES_OBJECT_COFFEE = true;
	public static final boolean RESOURCES_OBJECT_COLUMN = true;
	public static final boolean RESOURCES_OBJECT_FOUNTAIN = true;
	public static final boolean RESOURCES_OBJECT_LAMP = true;
	public static final boolean RESOURCES_OBJECT_PLANT_1 = true;
	public static final boolean RESOURCES_OBJECT_ROULETTE_1 = true;
	public static final boolean RESOURCES_OBJECT_ROULETTE_2 = true;
	public static final boolean RESOURCES_OBJECT_ROULETTE_3 = true;
	public static final boolean RESOURCES_OBJECT_SLOTMACHINE_1 = true;
	public static final boolean RESOURCES_OBJECT_SLOTMACHINE_2 = true;
	public static final boolean RESOURCES_OBJECT_SLOTMACHINE_3 = true;
	public static final boolean RESOURCES_OBJECT_SNACKS = true;
	public static final boolean RESOURCES_OBJECT_SOFA_1 = true;
	public static final boolean RESOURCES_OBJECT_STATUE = true;
	public static final boolean RESOURCES_OBJECT_STREET_LAMP = true;
	public static final boolean RESOURCES_OBJECT_TABLE_1 = true;
	public static final boolean RESOURCES_OBJECT_TELEPHONE = true;
	public static final boolean RESOURCES_OBJECT_TREE = true;
	public static final boolean RESOURCES_OBJECT_TROPHY_PICTURE_1 = true;
	public static final boolean RESOURCES_OBJECT_TROPHY_PICTURE_2 = true;
	public static final boolean RESOURCES_OBJECT_TROPHY_PICTURE_3 = true;
	public static final boolean RESOURCES_OBJECT_TROPHY_WALL_SAFE = true;
	public static final boolean RESOURCES_OBJECT_VENTILATOR = true;
	
	// ***********
	
	public static final int MGROUP_MAIN = 0;
	/**
	 * The group ids 0 to 3 match the order of MACROGROUP_NAMES and MACROGROUP_LOADING below, whose
	 * lengths equal MACROGROUP_NUM, 4. A new group means extending the ids, both arrays and the
	 * count together.
	 */
	public static final int MGROUP_BASIC = 1;
	public static final int MGROUP_CAMPAIGN = 2;
	public static final int MGROUP_POINTER = 3;
		
	public static final int USER_MESSAGE_BORDER = 5;
	
	public static final int WA_SLIDER_INITIAL_DELAY = 300;
	
	/**
	 * OR-ing with false leaves USE_PACKED_IMAGES unchanged, so this is false here.
	 */
	public static final boolean WA_INSTANT_SPEECH_BUBBLE = USE_PACKED_IMAGES | false;
	
	/**
	 * 0 unless the debug console is on, in which case it becomes 1.
	 */
	public static final int WA_ADDITIONAL_PURCHASE_ICONS_OFFSET = DEBUG_CONSOLE ? 1 : 0;
	
	// show techtree value bar
	public final static int RESEARCH_BAR_COLOR_BORDER = 0x634e2f;
	public final static int RESEARCH_BAR_COLOR_UNFILLED = 0xb3cc8b;
	public final static int RESEARCH_BAR_COLOR_FILLED = 0xffffff;
	
	
	public static final int RESEARCH_SELECTION_ICON_SPACER = 0;
	public static final boolean REDUCE_SPACER_TO_ZERO_FOR_RESEARCH_SELECTION = false;
	/**
	 * Both branches of this ternary give 0, as they give 2 for TEXTBOX_SCROLLING_SPEED and 5 for
	 * WA_MINIMUM_SLEEP_DELAY below, so the tested flag has no effect on any of the three.
	 */
	public static final int TEXTBOX_INITIAL_OFFSET = USE_PACKED_IMAGES ? 0 : 0;

	
	public static final boolean WA_INSTANT_OPTION_TEXTS = false;
	public static final boolean WA_DRAW_NUMBER_STRINGS = false;
	/**
	 * && false keeps this false even if WA_DRAW_NUMBER_STRINGS is set.
	 */
	public static final boolean USE_GFX_DRAWSTRING_IN_DRAW_NUMBERS = WA_DRAW_NUMBER_STRINGS && false;
	public static final int TEXTBOX_INITIAL_DELAY = 1000;
	
	public static final int WA_MINIMUM_SLEEP_DELAY = USE_SINGLE_RECORDSTORE ? 5 : 5;
	
	public static final int TEXTBOX_SCROLLING_SPEED = USE_PACKED_IMAGES ? 2 : 2;
	
	public static final int KEY_DOUBLECLICK_TOLERANCE = 500;
	
	public static final int DEBUG_CONSOLE_KEY = 21;   
	public static final int DEBUG_DIASHOW_KEY = 20;
	/**
	 * Derived from WA_ALTERNATE_PAUSE_TIMEOUT: 0 in this build, and 2 only when DEBUG makes that
	 * timeout 2000.
	 */
	public static final int WA_STORAGE_ACCESS_BONUS_FOR_PAUSE_TIMEOUT = (WA_ALTERNATE_PAUSE_TIMEOUT > 0) ? 2 : 0;
	
	public static final int MACROGROUP_NUM = 4;
	public static final boolean USE_MGROUP_MAIN = true;
	public static final boolean USE_MGROUP_BASIC = true;   
	public static final boolean USE_MGROUP_CAMPAIGN = true;   
	
	public static final int MGROUP_MAIN_LOADING = 1;
	public static final int MGROUP_BASIC_LOADING = 1;   
	public static final int MGROUP_CAMPAIGN_LOADING = 1;   

	/**
	 * Bitwise & of two true constants, so true. MGROUP_POINTER_LOADING below therefore becomes 1,
	 * the same as the other three groups.
	 */
	public static final boolean USE_MGROUP_POINTER = DEVICE_HAS_POINTER & USE_MACROGROUPS;

	public static final int MGROUP_POINTER_LOADING = USE_MGROUP_POINTER ? 1 : 0;
			
	// ---------
	
	public static final String[] MACROGROUP_NAMES = {"MAIN", "BASIC", "CAMPAIGN", "POINTER"};
	
	// ---------
	
	public static final int[] MACROGROUP_LOADING = 
			{
				MGROUP_MAIN_LOADING,
				MGROUP_BASIC_LOADING,
				MGROUP_CAMPAIGN_LOADING,
				MGROUP_POINTER_LOADING
			};
	
	
	public final static int MANUAL_INGAME_SCROLLING_SPEED = 0;
			
	// use amount of pixels as padding between letters and bar
	public final static int PLEASE_WAIT_BAR_SPACING = 0;
	/**
	 * VIDEO_VERSION is false, so this is 4, not 2.
	 */
	public final static int ASSISTANT_ANIMATIONS = VIDEO_VERSION ? 2 : 4;
	
	
	// pairs of key code and key index
	public final static int KEYHANDLER_KEY_MAP[] = {KEY_SOFTKEY_LEFT, 65645,
		KEY_SOFTKEY_RIGHT, 65646,
		KEY_NAVKEY_UP, 65632,
		KEY_NAVKEY_LEFT, 65630,
		KEY_NAVKEY_RIGHT, 65631,
		KEY_NAVKEY_DOWN, 65629,
		KEY_NAVKEY_CENTER, 65628,
		KEY_NUM_0, 65633,
		KEY_NUM_1, 65634,
		KEY_NUM_2, 65635,
		KEY_NUM_3, 65636,
		KEY_NUM_4, 65637,
		KEY_NUM_5, 65638,
		KEY_NUM_6, 65639,
		KEY_NUM_7, 65640,
		KEY_NUM_8, 65641,
		KEY_NUM_9, 65642,
		KEY_NUM_STAR, 65644,
		KEY_NUM_HASH, 65643};
	
	// virtual key id, flags, state, followed by the mapped key codes
	public final static int KEYHANDLER_VIRTUAL_KEY_MAP[][] = { 
		{0, 1, 0, KEY_NAVKEY_CENTER, KEY_SOFTKEY_LEFT, KEY_NUM_0, KEY_NUM_1, KEY_NUM_2, KEY_NUM_3, KEY_NUM_4, KEY_NUM_5, KEY_NUM_6, KEY_NUM_7, KEY_NUM_8, KEY_NUM_9, KEY_NUM_STAR, KEY_NUM_HASH},
		{1, 1, 0, KEY_NUM_0},
		{2, 3, 0, KEY_NAVKEY_UP, KEY_NUM_2},
		{3, 3, 0, KEY_NAVKEY_LEFT, KEY_NUM_4},
		{4, 3, 0, KEY_NAVKEY_RIGHT, KEY_NUM_6},
		{5, 3, 0, KEY_NAVKEY_DOWN, KEY_NUM_8},
		{6, 3, 0, KEY_NAVKEY_CENTER, KEY_NUM_5},
		{7, 1, 0, KEY_SOFTKEY_LEFT},
		{8, 3, 0, KEY_SOFTKEY_LEFT},
		{9, 1, 0, KEY_SOFTKEY_RIGHT},
		{10, 1, 0, KEY_NUM_0},
		{11, 3, 0, KEY_NUM_1},
		{12, 3, 0, KEY_NUM_2},
		{13, 3, 0, KEY_NUM_3},
		{14, 3, 0, KEY_NUM_4},
		{15, 1, 0, KEY_NUM_5},
		{16, 3, 0, KEY_NUM_6},
		{17, 3, 0, KEY_NUM_7},
		{18, 3, 0, KEY_NUM_8},
		{19, 3, 0, KEY_NUM_9},
		{20, 3, 0, KEY_NUM_STAR},
		{21, 1, 0, KEY_NUM_HASH},
		{22, 1, 0, KEY_CHEAT},
	};
				
	
	/**
	 * Eight rows, as many as the DESC_* values. Each entry is one of the second numbers of the
	 * KEYHANDLER_KEY_MAP pairs, except 65627, which no pair holds. That key map lists nineteen
	 * code-and-index pairs and leaves out KEY_CHEAT, which appears only in row 22 of
	 * KEYHANDLER_VIRTUAL_KEY_MAP. In that virtual map, each row starts with its own row number,
	 * and a code such as KEY_NUM_2 can sit in several rows at once.
	 */
	public final static int KEYHANDLER_KEY_DESC[][] = {
		{65627, 65634, 65635, 65636, 65637, 65639, 65640, 65641, 65642 },
		{65627, 65635, 65637, 65639, 65641},
		{65628, 65638},
		{65645},
		{65646},
		{65643},
		{65644},
		{65633}};
	
	
	};
