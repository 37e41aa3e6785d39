/*
 * Builds the application's Swing menu bar and lets the caller keep its radio selections and item
 * states in step with the rest of the program. The constructor runs jbInit, which creates every
 * menu and item and passes each one with a key string to the LocationTransform singleton. It then
 * nests the items into four top-level menus and, when a listener is given, attaches that one
 * listener to every clickable item with a distinct action command. Setup ends by disabling
 * languages the singleton reports as unavailable, selecting serial mode and calling
 * updateAllObjects once. Public setters later change language, marker, shape and mode selections
 * and enable the File items by integer code.
 */
package View;

import Model.Language.LocationTransform;

import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

/**
 * A JMenuBar subclass that keeps every item in a field so the public setters can reach them after
 * construction; one ActionListener passed to the constructor receives the events of all items.
 */
public class DruloMenueBar extends JMenuBar {
    /**
     * File menu; jbInit fills it with open, save, addOnInfo and exit in that order, with a
     * separator before addOnInfo and one before exit.
     */
    private JMenu menu1;
    private JMenuItem open;
    private JMenuItem addOnInfo;
    private JMenuItem exit;
    private JMenuItem save;
    /**
     * Settings menu; it holds the language submenu, the communication submenu, the chart submenu,
     * the GSM numbers item and the database item, with separators between them.
     */
    private JMenu menu2;
    private JMenu sublanguage;
    /**
     * Fourteen language radio items, one per LocationTransform language code handled in
     * disableLanguageButtons and setLanguage; all of them join laguageGroup.
     */
    private JRadioButtonMenuItem germanButton;
    private JRadioButtonMenuItem englishButton;
    private JRadioButtonMenuItem frenchButton;
    private JRadioButtonMenuItem spanishButton;
    private JRadioButtonMenuItem italianButton;
    private JRadioButtonMenuItem danishButton;
    private JRadioButtonMenuItem norwegianButton;
    private JRadioButtonMenuItem swedishButton;
    private JRadioButtonMenuItem portugueseButton;
    private JRadioButtonMenuItem polishButton;
    private JRadioButtonMenuItem russianButton;
    private JRadioButtonMenuItem chineseButton;
    private JRadioButtonMenuItem czechButton;
    private JRadioButtonMenuItem slovenianButton;
    /**
     * Makes the fourteen language items mutually exclusive, so at most one language is shown as
     * selected at a time.
     */
    private ButtonGroup laguageGroup;
    /**
     * Communication submenu; serially, gsm and modemSettingsButton are plain JMenuItems that only
     * fire commands and keep no selection, unlike the radio items in menu4.
     */
    private JMenu communication;
    private JMenuItem gsm;
    private JMenuItem serially;
    /**
     * Makes shapeOn and shapeOff exclusive.
     */
    private ButtonGroup shapeGroup;
    private JMenu shapeView;
    private JRadioButtonMenuItem shapeOn;
    private JRadioButtonMenuItem shapeOff;
    /**
     * Lives directly in the settings menu, not in the communication submenu, and fires
     * ACTION_COMMAND_GSM_NUMBERS.
     */
    private JMenuItem gsmNumberButton;
    private JMenuItem modemSettingsButton;
    private JMenuItem database;
    //HELP ITEMS
    private JMenu menu3;
    private JMenuItem info;
    private JMenuItem platine;
    /**
     * Mode menu; its two radio items are grouped by a local ButtonGroup created in jbInit, and
     * setCommunicationMode sets which one is selected.
     */
    private JMenu menu4;
    private JRadioButtonMenuItem gsmMode;
    private JRadioButtonMenuItem serieallMode;
    /**
     * Chart submenu holding the shape and limit marker submenus, each with an on/off radio pair.
     */
    private JMenu menueChart;
    /**
     * Makes limitMarkerOn and limitMarkerOff exclusive.
     */
    private ButtonGroup limitMarkerGroup;
    private JMenu limitMarkerView;
    private JRadioButtonMenuItem limitMarkerOn;
    private JRadioButtonMenuItem limitMarkerOff;
    private ButtonGroup scalingGroup;
    private JMenu scalingView;
    private JRadioButtonMenuItem scalingHeight;
    private JRadioButtonMenuItem scalingPreassure;
    //MENUEINPUTS
    public final static int MENUE_1_ITEM_1 = 10;
    public final static int MENUE_1_ITEM_2 = 11;
    public final static int MENUE_1_ITEM_3 = 12;
    public final static int MENUE_1_ITEM_4 = 13;
    /**
     * Codes accepted by setCommunicationMode; 100 selects the serial radio item and 200 the GSM
     * one.
     */
    public final static int COMMUNICATION_MODE_SERIAL = 100;
    public final static int COMMUNICATION_MODE_GSM = 200;
    //ACTION COMMANDS
    public final static String ACTION_COMMAND_OPEN = "openAction";
    public final static String ACTION_COMMAND_CLOSE = "closeAction";
    public final static String ACTION_COMMAND_EXIT = "exitAction";
    public final static String ACTION_COMMAND_SAVE = "saveAction";
    public final static String ACTION_COMMAND_SERIALL = "seriallAction";
    public final static String ACTION_COMMAND_GSM = "gsmAction";
    public final static String ACTION_COMMAND_LIMIT_MARKER_ON = "limitMarkerOn";
    public final static String ACTION_COMMAND_LIMIT_MARKER_OFF = "limitMarkerOff";
    public final static String ACTION_COMMAND_SHAPES_ON = "shapesOn";
    public final static String ACTION_COMMAND_SHAPES_OFF = "shapesOff";
    public final static String ACTION_COMMAND_GSM_NUMBERS = "gsmNumberImputDialog";
    public final static String ACTION_COMMAND_CREATE_DATABASE = "createDatabase";
    public final static String ACTION_COMMAND_LANGUAGE_GERMAN = "languageGermanAction";
    public final static String ACTION_COMMAND_LANGUAGE_ENGLISH = "LanguageEnglishAction";
    public final static String ACTION_COMMAND_LANGUAGE_FRENCH = "LanguageFrenchAction";
    public final static String ACTION_COMMAND_LANGUAGE_SPANISH = "LanguageSpanishAction";
    public final static String ACTION_COMMAND_LANGUAGE_ITALIAN = "LanguageItalianAction";
    public final static String ACTION_COMMAND_LANGUAGE_DANISH = "LanguageDanishAction";
    public final static String ACTION_COMMAND_LANGUAGE_NORWEGIAN = "LanguageNorwegianAction";
    public final static String ACTION_COMMAND_LANGUAGE_SWEDISH = "LanguageSwedishAction";
    public final static String ACTION_COMMAND_LANGUAGE_PORTUGUESE = "LanguagePortugueseAction";
    public final static String ACTION_COMMAND_LANGUAGE_POLISH = "LanguagePolishAction";
    public final static String ACTION_COMMAND_LANGUAGE_RUSSIAN = "LanguageRussianAction";
    public final static String ACTION_COMMAND_LANGUAGE_CHINESE = "LanguageChineseAction";
    public final static String ACTION_COMMAND_LANGUAGE_CZECH = "LanguageCzechAction";
    public final static String ACTION_COMMAND_LANGUAGE_SLOVENIAN = "LanguageSlovenianAction";
    public final static String ACTION_COMMAND_INFO = "infoAction";
    public final static String ACTION_COMMAND_PLATIN_VERSION = "platinenVersionAction";
    public final static String ACTION_COMMAND_ADD_ON_INFORMATION = "addOnAction";
    public final static String ACTION_COMMAND_MODUS_GSM = "gsmReceiveTrasnimtModus";
    public final static String ACTION_COMMAND_MODUS_SERIALL_USB = "serialUsbReceiveTransmitModus";
    public final static String ACTION_COMMAND_MODEM_INIT = "modemInitalisierung";

    /**
     * Any exception thrown by jbInit is printed and swallowed, so the constructor always returns,
     * possibly with a partly built bar. A null listener is accepted and gives a bar whose items
     * report to nobody.
     */
    public DruloMenueBar(ActionListener actionListener) {
        try {
            jbInit(actionListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * component initialization
     */
    private void jbInit(ActionListener actionListener) throws Exception {
        menu1 = new JMenu();
        // The menu is created without text; it is passed to LocationTransform together with its
        // key, and the same pattern repeats for most items below.
        LocationTransform.getInstance().addItem(menu1, "Datei");
        //MENU 1
        open = new JMenuItem();
        // Ctrl+O, Ctrl+A, Ctrl+E and Ctrl+S let the keyboard trigger these four items without
        // opening the menu; they fire the same action command as a click.
        open.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        LocationTransform.getInstance().addItem(open, "Oeffnen");
        addOnInfo = new JMenuItem();
        addOnInfo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
        LocationTransform.getInstance().addItem(addOnInfo, "AddOnInfo");
        exit = new JMenuItem();
        exit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
        LocationTransform.getInstance().addItem(exit, "Beenden");
        save = new JMenuItem();
        save.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        LocationTransform.getInstance().addItem(save, "Speichern");

        //MENU 2
        menu2 = new JMenu();
        LocationTransform.getInstance().addItem(menu2, "Einstellungen");
        sublanguage = new JMenu();
        LocationTransform.getInstance().addItem(sublanguage, "Sprache");
        // Each language button is paired with its own key in the same way as the menus; the
        // buttons get their action commands and listener later, inside the null check.
        germanButton = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(germanButton, "Deutsch");
        englishButton = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(englishButton, "Englisch");
        frenchButton = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(frenchButton, "Franzoesisch");
        spanishButton = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(spanishButton, "Spanisch");
        italianButton = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(italianButton, "Italienisch");
        danishButton = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(danishButton, "Daenisch");
        norwegianButton = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(norwegianButton, "Norwegisch");
        swedishButton = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(swedishButton, "Schwedisch");
        portugueseButton = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(portugueseButton, "Portugisisch");
        polishButton = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(polishButton, "Polnisch");
        russianButton = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(russianButton, "Russisch");
        chineseButton = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(chineseButton, "Chinesisch");
        czechButton = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(czechButton, "Czech");
        slovenianButton = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(slovenianButton, "Slovenian");

        // A freshly built group has nothing selected, so no language is shown as chosen until
        // setLanguage is called.
        laguageGroup = new ButtonGroup();
        laguageGroup.add(germanButton);
        laguageGroup.add(englishButton);
        laguageGroup.add(frenchButton);
        laguageGroup.add(italianButton);
        laguageGroup.add(spanishButton);
        laguageGroup.add(portugueseButton);
        laguageGroup.add(swedishButton);
        laguageGroup.add(norwegianButton);
        laguageGroup.add(danishButton);
        laguageGroup.add(polishButton);
        laguageGroup.add(russianButton);
        laguageGroup.add(chineseButton);
        laguageGroup.add(czechButton);
        laguageGroup.add(slovenianButton);

        // The serial and GSM items here only fire commands; the selectable communication mode is
        // kept in menu4.
        communication = new JMenu();
        LocationTransform.getInstance().addItem(communication, "Kommunikation");
        serially = new JMenuItem();
        LocationTransform.getInstance().addItem(serially, "Seriell");
        gsm = new JMenuItem();
        LocationTransform.getInstance().addItem(gsm, "GSM");
        modemSettingsButton = new JMenuItem();
        LocationTransform.getInstance().addItem(modemSettingsButton, "Modemeinstellungen");

        menueChart = new JMenu();
        LocationTransform.getInstance().addItem(menueChart, "DiagrammItem");
        shapeView = new JMenu();
        LocationTransform.getInstance().addItem(shapeView, "Markierungspunkte");
        // The shape and limit marker on/off items reuse the same two keys for their on and off
        // labels.
        shapeOn = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(shapeOn, "An");
        shapeOff = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(shapeOff, "Aus");
        shapeGroup = new ButtonGroup();
        shapeGroup.add(shapeOn);
        shapeGroup.add(shapeOff);
        limitMarkerView = new JMenu();
        LocationTransform.getInstance().addItem(limitMarkerView, "LimitMarkerItem");
        limitMarkerOn = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(limitMarkerOn, "An");
        limitMarkerOff = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(limitMarkerOff, "Aus");
        limitMarkerGroup = new ButtonGroup();
        limitMarkerGroup.add(limitMarkerOn);
        limitMarkerGroup.add(limitMarkerOff);
        database = new JMenuItem();
        LocationTransform.getInstance().addItem(database, "Datenbank");
        gsmNumberButton = new JMenuItem();
        LocationTransform.getInstance().addItem(gsmNumberButton, "GsmNummern");

        //HELP MENU
        menu3 = new JMenu("Hilfe");
        LocationTransform.getInstance().addItem(menu3, "MenueBarHelp");
        info = new JMenuItem("Info");
        LocationTransform.getInstance().addItem(info, "MenueBarInfo");
        platine = new JMenuItem("PlatinenVersion");
        LocationTransform.getInstance().addItem(platine, "MenueBarReader");

        //MODUS MENU
        menu4 = new JMenu("Modus");
        LocationTransform.getInstance().addItem(menu4, "MenueBarModus");
        gsmMode = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(gsmMode, "MenueBarGsmModus");
        serieallMode = new JRadioButtonMenuItem();
        LocationTransform.getInstance().addItem(serieallMode, "MenueBarSerialModus");
        // The group is only a local variable, but it stays in effect after jbInit returns because
        // each button's model keeps a reference to its group.
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(gsmMode);
        modeGroup.add(serieallMode);

        //SETUP MENU
        menu1.add(open);
        menu1.add(save);
        menu1.addSeparator();
        menu1.add(addOnInfo);
        menu1.addSeparator();
        menu1.add(exit);

        // Items are added in the same order they were put into laguageGroup, which differs from
        // the order they were created in.
        menu2.add(sublanguage);
        sublanguage.add(germanButton);
        sublanguage.add(englishButton);
        sublanguage.add(frenchButton);
        sublanguage.add(italianButton);
        sublanguage.add(spanishButton);
        sublanguage.add(portugueseButton);
        sublanguage.add(swedishButton);
        sublanguage.add(norwegianButton);
        sublanguage.add(danishButton);
        sublanguage.add(polishButton);
        sublanguage.add(russianButton);
        sublanguage.add(chineseButton);
        sublanguage.add(czechButton);
        sublanguage.add(slovenianButton);

        // The separator sits between the serial and GSM items; the modem settings item follows GSM
        // directly.
        menu2.add(communication);
        communication.add(serially);
        communication.addSeparator();
        communication.add(gsm);
        communication.add(modemSettingsButton);

        menu2.addSeparator();

        menu2.add(menueChart);
        menueChart.add(shapeView);
        shapeView.add(shapeOn);
        shapeView.add(shapeOff);
        menueChart.add(limitMarkerView);
        limitMarkerView.add(limitMarkerOn);
        limitMarkerView.add(limitMarkerOff);

        menu2.addSeparator();
        menu2.add(gsmNumberButton);
        menu2.addSeparator();
        menu2.add(database);

        //INFO MENUE
        menu3.add(info);
        menu3.add(platine);

        menu4.add(gsmMode);
        menu4.add(serieallMode);

        //MENUEBAR
        add(menu1);
        add(menu2);
        add(menu4);
        add(menu3);

        // With a null listener both the listener and the action commands are skipped, so each
        // item's getActionCommand falls back to its text.
        if (actionListener != null) {
            open.addActionListener(actionListener);
            open.setActionCommand(ACTION_COMMAND_OPEN);
            addOnInfo.addActionListener(actionListener);
            addOnInfo.setActionCommand(ACTION_COMMAND_ADD_ON_INFORMATION);
            save.addActionListener(actionListener);
            save.setActionCommand(ACTION_COMMAND_SAVE);
            exit.addActionListener(actionListener);
            exit.setActionCommand(ACTION_COMMAND_EXIT);
            serially.addActionListener(actionListener);
            serially.setActionCommand(ACTION_COMMAND_SERIALL);
            gsm.addActionListener(actionListener);
            gsm.setActionCommand(ACTION_COMMAND_GSM);
            // Every language item gets its own command, so the listener can learn which language
            // was clicked without looking at the source component.
            germanButton.addActionListener(actionListener);
            germanButton.setActionCommand(ACTION_COMMAND_LANGUAGE_GERMAN);
            englishButton.addActionListener(actionListener);
            englishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_ENGLISH);
            frenchButton.addActionListener(actionListener);
            frenchButton.setActionCommand(ACTION_COMMAND_LANGUAGE_FRENCH);
            italianButton.addActionListener(actionListener);
            italianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_ITALIAN);
            spanishButton.addActionListener(actionListener);
            spanishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SPANISH);
            portugueseButton.addActionListener(actionListener);
            portugueseButton.setActionCommand(ACTION_COMMAND_LANGUAGE_PORTUGUESE);
            norwegianButton.addActionListener(actionListener);
            norwegianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_NORWEGIAN);
            swedishButton.addActionListener(actionListener);
            swedishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SWEDISH);
            danishButton.addActionListener(actionListener);
            danishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_DANISH);
            polishButton.addActionListener(actionListener);
            polishButton.setActionCommand(ACTION_COMMAND_LANGUAGE_POLISH);
            russianButton.addActionListener(actionListener);
            russianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_RUSSIAN);
            chineseButton.addActionListener(actionListener);
            chineseButton.setActionCommand(ACTION_COMMAND_LANGUAGE_CHINESE);
            czechButton.addActionListener(actionListener);
            czechButton.setActionCommand(ACTION_COMMAND_LANGUAGE_CZECH);
            slovenianButton.addActionListener(actionListener);
            slovenianButton.setActionCommand(ACTION_COMMAND_LANGUAGE_SLOVENIAN);
            database.addActionListener(actionListener);
            database.setActionCommand(ACTION_COMMAND_CREATE_DATABASE);

            info.addActionListener(actionListener);
            info.setActionCommand(ACTION_COMMAND_INFO);
            platine.addActionListener(actionListener);
            platine.setActionCommand(ACTION_COMMAND_PLATIN_VERSION);

            // Both on and off items report to the listener, so it sees every change the user makes
            // to the limit marker or shape settings.
            limitMarkerOn.addActionListener(actionListener);
            limitMarkerOn.setActionCommand(ACTION_COMMAND_LIMIT_MARKER_ON);
            limitMarkerOff.addActionListener(actionListener);
            limitMarkerOff.setActionCommand(ACTION_COMMAND_LIMIT_MARKER_OFF);

            shapeOn.addActionListener(actionListener);
            shapeOn.setActionCommand(ACTION_COMMAND_SHAPES_ON);
            shapeOff.addActionListener(actionListener);
            shapeOff.setActionCommand(ACTION_COMMAND_SHAPES_OFF);
            gsmNumberButton.addActionListener(actionListener);
            gsmNumberButton.setActionCommand(ACTION_COMMAND_GSM_NUMBERS);

            // The mode radio items send their own commands, which differ from those of the serial
            // and GSM items in the communication submenu.
            gsmMode.addActionListener(actionListener);
            gsmMode.setActionCommand(ACTION_COMMAND_MODUS_GSM);
            serieallMode.addActionListener(actionListener);
            serieallMode.setActionCommand(ACTION_COMMAND_MODUS_SERIALL_USB);
            modemSettingsButton.addActionListener(actionListener);
            modemSettingsButton.setActionCommand(ACTION_COMMAND_MODEM_INIT);
        }
        // setCommunicationMode uses setSelected, which fires no ActionEvent, so the listener is
        // not told that serial mode was selected at startup.
        chekAvailableLanguage();
        setCommunicationMode(COMMUNICATION_MODE_SERIAL);
        // Called last so that every component registered above exists before LocationTransform is
        // asked to update them.
        LocationTransform.getInstance().updateAllObjects();
        setVisible(true);
    }

    /**
     * For each entry in the map from getAvailableLocals, passes the language code and its Boolean
     * flag to disableLanguageButtons. A null flag would throw NullPointerException when it is
     * unboxed, and the constructor's catch would then print it, skipping the later setup steps in
     * jbInit.
     */
    private void chekAvailableLanguage(){
        HashMap<Integer,Boolean> availableLanguage = LocationTransform.getInstance().getAvailableLocals();
        Iterator iterator = availableLanguage.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = (Integer) iterator.next();
            Boolean status = availableLanguage.get(key);
            disableLanguageButtons(key,status);
        }
    }

    /**
     * Only ever disables: a false flag disables the matching button, a true flag leaves it as it
     * is, and codes without a case are ignored. For example, (FRENCH, false) disables
     * frenchButton, while (FRENCH, true) changes nothing, so a button disabled earlier is never
     * re-enabled here.
     */
    private void disableLanguageButtons(int selection, boolean available){
        switch (selection){
            case LocationTransform.GERMAN: if (!available) germanButton.setEnabled(false);break;
            case LocationTransform.ENGLISH: if (!available) englishButton.setEnabled(false);break;
            case LocationTransform.FRENCH: if (!available) frenchButton.setEnabled(false);break;
            case LocationTransform.SPANISH: if (!available) spanishButton.setEnabled(false);break;
            case LocationTransform.ITALIAN: if (!available) italianButton.setEnabled(false);break;
            case LocationTransform.DANISH: if (!available) danishButton.setEnabled(false);break;
            case LocationTransform.NORWEGIAN: if (!available) norwegianButton.setEnabled(false);break;
            case LocationTransform.SWEDISH: if (!available) swedishButton.setEnabled(false);break;
            case LocationTransform.PORTUGUESE: if (!available) portugueseButton.setEnabled(false);break;
            case LocationTransform.POLISH: if (!available) polishButton.setEnabled(false);break;
            case LocationTransform.RUSSIAN: if (!available) russianButton.setEnabled(false);break;
            case LocationTransform.CHINESE: if (!available) chineseButton.setEnabled(false);break;
            case LocationTransform.CZECH: if (!available) czechButton.setEnabled(false);break;
            case LocationTransform.SLOVENIAN: if (!available) slovenianButton.setEnabled(false);break;
        }
    }

    /**
     * Selects the radio item for the code and stores the same code as the current locale in
     * LocationTransform. Any unknown code falls back to German for both the selection and the
     * locale; for example, setLanguage(-1) selects germanButton and sets GERMAN. setSelected works
     * even on a button disabled by chekAvailableLanguage and fires no ActionEvent, so the listener
     * is not notified of the change.
     */
    public void setLanguage(int type){
        switch (type){
            case LocationTransform.GERMAN: germanButton.setSelected(true); LocationTransform.getInstance().setCurrentLocal(type);break;
            case LocationTransform.ENGLISH: englishButton.setSelected(true);  LocationTransform.getInstance().setCurrentLocal(type);break;
            case LocationTransform.FRENCH: frenchButton.setSelected(true);  LocationTransform.getInstance().setCurrentLocal(type);break;
            case LocationTransform.SPANISH: spanishButton.setSelected(true);  LocationTransform.getInstance().setCurrentLocal(type);break;
            case LocationTransform.ITALIAN: italianButton.setSelected(true);  LocationTransform.getInstance().setCurrentLocal(type);break;
            case LocationTransform.DANISH: danishButton.setSelected(true);  LocationTransform.getInstance().setCurrentLocal(type);break;
            case LocationTransform.NORWEGIAN: norwegianButton.setSelected(true);  LocationTransform.getInstance().setCurrentLocal(type);break;
            case LocationTransform.SWEDISH: swedishButton.setSelected(true);  LocationTransform.getInstance().setCurrentLocal(type);break;
            case LocationTransform.PORTUGUESE: portugueseButton.setSelected(true);  LocationTransform.getInstance().setCurrentLocal(type);break;
            case LocationTransform.POLISH: polishButton.setSelected(true);  LocationTransform.getInstance().setCurrentLocal(type);break;
            case LocationTransform.RUSSIAN: russianButton.setSelected(true);  LocationTransform.getInstance().setCurrentLocal(type);break;
            case LocationTransform.CHINESE: chineseButton.setSelected(true);  LocationTransform.getInstance().setCurrentLocal(type);break;
            case LocationTransform.CZECH: czechButton.setSelected(true);  LocationTransform.getInstance().setCurrentLocal(type);break;
            case LocationTransform.SLOVENIAN: slovenianButton.setSelected(true);  LocationTransform.getInstance().setCurrentLocal(type);break;
            default: germanButton.setSelected(true); LocationTransform.getInstance().setCurrentLocal(LocationTransform.GERMAN);break;
        }
    }

    /**
     * Maps the MENUE_1_ITEM codes to the File items: setMenueItemEnabled(11, false) disables save,
     * and any code outside 10 to 13 is ignored.
     */
    public void setMenueItemEnabled(int type, boolean status){
        switch (type){
            case MENUE_1_ITEM_1: open.setEnabled(status);break;
            case MENUE_1_ITEM_2: save.setEnabled(status);break;
            case MENUE_1_ITEM_3: addOnInfo.setEnabled(status);break;
            case MENUE_1_ITEM_4: exit.setEnabled(status);break;
        }
    }

    /**
     * Because both items share limitMarkerGroup, selecting one deselects the other, so after
     * either branch exactly one item is selected. No ActionEvent is fired, so the limit marker
     * command does not reach the listener.
     */
    public void setLimitMarkerOnOff(boolean onOff){
        if (onOff){
            limitMarkerOn.setSelected(true);
            limitMarkerOff.setSelected(false);
        }else{
            limitMarkerOn.setSelected(false);
            limitMarkerOff.setSelected(true);
        }
    }

    /**
     * Syncs the shape radio pair with an on/off flag in the same way as setLimitMarkerOnOff;
     * shapeGroup keeps exactly one selected and no command is sent to the listener.
     */
    public void setShowShapesOnOff(boolean onOff){
        if (onOff){
            shapeOn.setSelected(true);
            shapeOff.setSelected(false);
        }  else{
            shapeOn.setSelected(false);
            shapeOff.setSelected(true);
        }
    }

    /**
     * Selects serieallMode for 100 and gsmMode for 200; any other value leaves the current
     * selection unchanged. jbInit calls this with the serial code, so the bar starts in serial
     * mode.
     */
    public void setCommunicationMode(int mode){
        switch (mode){
            case COMMUNICATION_MODE_SERIAL:gsmMode.setSelected(false); serieallMode.setSelected(true); break;
            case COMMUNICATION_MODE_GSM:gsmMode.setSelected(true); serieallMode.setSelected(false); break;
        }
    }
}
