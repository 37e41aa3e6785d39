/*
 * Keeps one shared UI language for the application and relabels registered Swing components and
 * chart axes when that language changes. Callers get the single instance and register each
 * component with a message key through addItem or addToolTipItem. They then switch language with
 * setCurrentLocal or updateAllObjects(int), which set currentLocale, load the matching
 * ResourceBundle into messages and rewrite every registered text from it. German and US English
 * come from the bundle Model.Language.Sprache with the default lookup, and the other twelve
 * languages come from lang/Sprache through XMLResourceBundleControl. The string lookup methods
 * also reload the shared messages field, so each text read reflects whatever currentLocale holds
 * at that moment.
 */
package Model.Language;

import Model.Language.Xml.XMLResourceBundleControl;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.PeriodAxis;

public class LocationTransform {

    /**
     * Components registered by addItem, kept in registration order: updateAll walks all of them
     * and updateLast uses only the final one. Nothing removes entries, so every registered object
     * stays referenced by the singleton, and an object registered twice is relabelled twice.
     */
    private Vector itemVector = new Vector();
    /**
     * Components registered by addToolTipItem; only entries whose class is exactly JButton ever
     * get a tooltip set from here.
     */
    private Vector toolTipVector = new Vector();
    /**
     * Language in force; the reload paths compare it with Locale.GERMANY and Locale.US to decide
     * which bundle source to use.
     */
    private Locale currentLocale;
    /**
     * Bundle that every key lookup reads; it is replaced on each language switch and on each call
     * to updateAllObjects(), updateLastObject, getLangValue and getLangValueAsHTML.
     */
    private ResourceBundle messages;
    /**
     * Starting language and country, read only by the constructor, so the application starts in
     * de_DE.
     */
    private String language = "de";
    private String country = "DE";
    private static LocationTransform instance;

    /**
     * Language indexes 0 to 13, shared by the getAvailableLocals keys, getLocalMapedObject and
     * both setters; GERMAN and ENGLISH are the only two served by Model.Language.Sprache.
     */
    public static final int GERMAN = 0;
    public static final int ENGLISH = 1;
    public static final int FRENCH = 2;
    public static final int SPANISH = 3;
    public static final int ITALIAN = 4;
    public static final int DANISH = 5;
    public static final int NORWEGIAN = 6;
    public static final int SWEDISH = 7;
    public static final int PORTUGUESE = 8;
    public static final int POLISH = 9;
    public static final int RUSSIAN = 10;
    public static final int CHINESE = 11;
    public static final int CZECH = 12;
    public static final int SLOVENIAN = 13;

    /**
     * Private, so getInstance is the only way to create one; if the German bundle is missing,
     * getBundle throws MissingResourceException and instance stays null.
     */
    private LocationTransform() {

        currentLocale = new Locale(language, country);
        messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
    }

    /**
     * Lazily creates the shared instance on the first call. Only this method is synchronized,
     * which makes concurrent first calls create a single instance.
     */
    public static synchronized LocationTransform getInstance() {
        if (instance == null) {
            instance = new LocationTransform();
        }
        return instance;
    }

    /**
     * Reports for each index 0 to 13 whether that language can be selected, as an Integer to
     * Boolean map; German and English are marked TRUE without any lookup.
     */
    public HashMap getAvailableLocals(){
        HashMap hm = new HashMap(13);

        hm.put(new Integer(GERMAN),Boolean.TRUE);
        hm.put(new Integer(ENGLISH),Boolean.TRUE);

        // Indexes 2 through 13 cover FRENCH to SLOVENIAN, so the map ends with 14 entries.
        for (int i = 2; i < 14; i++) {

            Locale lo = getLocalMapedObject(i);
            if (lo != null){

                try{
                   // getBundle may return a bundle for a fallback locale instead of throwing, so
                   // the returned locale is compared with the requested one. For example, a
                   // request for sv_SE answered by a bundle whose locale is sv alone fails the
                   // equals test and leaves index 7 FALSE.
                   ResourceBundle res =  ResourceBundle.getBundle("lang/Sprache", lo, new XMLResourceBundleControl());
                   Locale bundleLocale = res.getLocale();
                   if (bundleLocale.equals(lo)){
                       hm.put(new Integer(i),Boolean.TRUE);
                   } else {
                       hm.put(new Integer(i),Boolean.FALSE);
                   }
                } catch (MissingResourceException e){
                    hm.put(new Integer(i),Boolean.FALSE);
                }

            } else {
               hm.put(new Integer(i),Boolean.FALSE);
            }
        }
        return hm;
    }

    /**
     * Maps a language index to its locale, returning null for any index outside 0 to 13.
     */
    private Locale getLocalMapedObject(int local) {
        switch (local) {
            case GERMAN: //Deutsch
                return new Locale("de", "DE");
            case ENGLISH: //Englisch
                return new Locale("en", "US");
            case FRENCH: // französisch
                return new Locale("fr", "FR");
            case SPANISH: //spanisch
                return new Locale("es", "ES");
            case ITALIAN: //italienisch
                return new Locale("it", "IT");
            case DANISH: //dänisch
                return new Locale("da", "DK");
            case NORWEGIAN: //norwegisch
                return new Locale("no", "NO");
            case SWEDISH: //schwedisch
                return new Locale("sv", "SE");
            case PORTUGUESE: //portugiesisch
                return new Locale("pt", "PT");
            case POLISH: //polnisch
                return new Locale("pl", "PL");
            case RUSSIAN: //Russisch
                return new Locale("ru", "RU");
            case CHINESE: //Chinesisch
                return new Locale("zh", "CN");          
            case CZECH: //Tschechisch
                return new Locale("cs", "CZ");
            case SLOVENIAN: //Slovenisch
                return new Locale("sl", "SI");
            default:
                return null;
        }
    }

    public Locale getCurrentLocal() {
        return this.currentLocale;
    }

    /**
     * Switches the language by index, loads its bundle and relabels every registered component and
     * tooltip; any index outside 0 to 13 falls back to German. currentLocale is assigned before
     * getBundle runs, so a missing bundle throws with the new locale already set, the old messages
     * kept and no component refreshed.
     */
    public void setCurrentLocal(int local) {
        switch (local) {
            case GERMAN: //deutsch
                this.currentLocale = new Locale("de", "DE");
                messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
                break;
            case ENGLISH: // englisch
                this.currentLocale = new Locale("en", "US");
                messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
                break;
            case FRENCH: //Frz
                this.currentLocale = new Locale("fr", "FR");
                // From FRENCH on, bundles are read from lang/Sprache through
                // XMLResourceBundleControl instead of the default lookup.
                messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                break;
            case SPANISH: //spa
                this.currentLocale = new Locale("es", "ES");
                messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                break;
            case ITALIAN: //ita
                this.currentLocale = new Locale("it", "IT");
                messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                break;
            case DANISH: //dänisch
                this.currentLocale = new Locale("da", "DK");
                messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                break;
            case NORWEGIAN: //norwegisch
                this.currentLocale = new Locale("no", "NO");
                messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                break;
            case SWEDISH: //schwedisch
                this.currentLocale = new Locale("sv", "SE");
                messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                break;
            case PORTUGUESE: //portugiesisch
                this.currentLocale = new Locale("pt", "PT");
                messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                break;
            case POLISH: //polnisch
                this.currentLocale = new Locale("pl", "PL");
                messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                break;
            case RUSSIAN: //Russisch
                this.currentLocale = new Locale("ru", "RU");
                messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                break;
            case CHINESE: //Chinesisch
                this.currentLocale = new Locale("zh", "CN");
                messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                break;
            case CZECH: //Tschechisch
                this.currentLocale = new Locale("cs", "CZ");
                messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                break;
            case SLOVENIAN: //Slovenisch
                this.currentLocale = new Locale("sl", "SI");
                messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
                break;
            default:
                this.currentLocale = new Locale("de", "DE");
                messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
                break;
        }

        // updateAllObjects() loads the bundle again from currentLocale. Because it picks
        // Model.Language.Sprache exactly for de_DE and en_US, it loads the same source chosen
        // above, then relabels the items and the tooltips.
        updateAllObjects();
        updateAllToolTip();
    }

    /**
     * Registers a component to be relabelled from the bundle value of fieldkey. No text is set
     * here, so the component shows the new text only after updateLastObject or a language switch.
     * Objects whose class is not handled in updateAll are kept but skipped.
     */
    public void addItem(Object o, String fieldkey) {
        itemVector.add(new LocaleComponent(o, fieldkey));
    }

    /**
     * Registers a component whose tooltip comes from fieldkey; only an object whose class is
     * exactly JButton ever receives it.
     */
    public void addToolTipItem(Object o, String fieldkey) {
        toolTipVector.add(new LocaleComponent(o, fieldkey));
    }

    /**
     * Switches language by index like setCurrentLocal, but through independent if blocks. An index
     * outside 0 to 13 matches none of them, so currentLocale, messages and all components stay as
     * they were, with no fallback to German.
     */
    public void updateAllObjects(int local) {

        if (ENGLISH == local) {
            this.currentLocale = new Locale("en", "US");
            messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
            updateAll();
            updateAllToolTip();
        }
        if (GERMAN == local) {
            this.currentLocale = new Locale("de", "DE");
            messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
            updateAll();
            updateAllToolTip();
        }
        if (FRENCH == local) {
            this.currentLocale = new Locale("fr", "FR");
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if (SPANISH == local) {
            this.currentLocale = new Locale("es", "ES");
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if (ITALIAN == local) {
            this.currentLocale = new Locale("it", "IT");
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if (DANISH == local) {
            this.currentLocale = new Locale("da", "DK");
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if (NORWEGIAN == local) {
            this.currentLocale = new Locale("no", "NO");
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if (SWEDISH == local) {
            this.currentLocale = new Locale("sv", "SE");
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if (PORTUGUESE == local) {
            this.currentLocale = new Locale("pt", "PT");
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if (POLISH == local) {
            this.currentLocale = new Locale("pl", "PL");
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if (RUSSIAN == local) {
            this.currentLocale = new Locale("ru", "RU");
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if (CHINESE == local) {
            this.currentLocale = new Locale("zh", "CN");
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if (CZECH == local) {
            this.currentLocale = new Locale("cs", "CZ");
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
        }
        if (SLOVENIAN == local) {
            this.currentLocale = new Locale("sl", "SI");
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
            updateAll();
            updateAllToolTip();
            
        }

    }

    /**
     * Reloads the bundle for the current locale and relabels every registered component and
     * tooltip without changing the language.
     */
    public void updateAllObjects() {

        // Locale.GERMANY and Locale.US are de_DE and en_US, the two locales served by
        // Model.Language.Sprache; every other locale uses the XML bundle. The single bar evaluates
        // both comparisons, which gives the same result as a double bar here.
        if ((currentLocale.equals(Locale.GERMANY)) | (currentLocale.equals(Locale.US))) {
            messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
        } else {
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
        }
        updateAll();
        updateAllToolTip();
    }

    /**
     * Reloads the bundle and relabels only the last entries of itemVector and toolTipVector.
     * Calling it right after addItem or addToolTipItem therefore sets the text of the component
     * just registered without touching the others. If nothing was added since the last call, the
     * same last entry is simply refreshed again.
     */
    public void updateLastObject() {

        if ((currentLocale.equals(Locale.GERMANY)) | (currentLocale.equals(Locale.US))) {
            messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
        } else {
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
        }
        updateLast();
        updateLastToolTip();
    }

    /**
     * Reads the key from the bundle currently held, without reloading; getString throws
     * MissingResourceException for an unknown key, while getLangValue returns its fallback
     * instead.
     */
    public String getLangKey(String key){

        return messages.getString(key);
    }

    /**
     * Returns the bundle text for key, or fallback when the key is absent or its value is blank;
     * for example, a value of three spaces yields fallback. The bundle is reloaded first and
     * stored in the shared messages field.
     */
    public String getLangValue(String key, String fallback) {

        if ((currentLocale.equals(Locale.GERMANY)) | (currentLocale.equals(Locale.US))) {
            messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
        } else {
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
        }

        if (messages.containsKey(key)) {
            String value = messages.getString(key);
            // trim strips whitespace at both ends, so a value made only of whitespace counts as
            // missing.
            if (value.trim().equals("")){
                return fallback;
            } else {
                return value;
            }
        } else {
            return fallback;
        }
    }

    /**
     * Uses the same lookup as getLangValue and wraps the chosen text for HTML rendering. A null
     * fallback with a missing key gives an empty string here, where getLangValue would return
     * null.
     */
    public String getLangValueAsHTML(String key, String fallback) {

        if ((currentLocale.equals(Locale.GERMANY)) | (currentLocale.equals(Locale.US))) {
            messages = ResourceBundle.getBundle("Model.Language.Sprache", currentLocale);
        } else {
            messages = ResourceBundle.getBundle("lang/Sprache", currentLocale, new XMLResourceBundleControl());
        }

        if (messages.containsKey(key)) {
            String value = messages.getString(key);
            if (value.trim().equals("")){
                return convertStringToHTML(fallback);
            } else {
                return convertStringToHTML(value);
            }
        } else {
            return convertStringToHTML(fallback);
        }
    }
    /**
     * Wraps text in html tags and turns each line feed into a paragraph break. For example, Line1,
     * a line feed, then Line2 becomes "<html> Line1<p/>Line2</html>". Null or empty input returns
     * an empty string without tags, and a carriage return before a line feed is left in place.
     */
    private String convertStringToHTML(String in){

        String ret = "";
        if (in != null) {
            if (in.length() > 0){
                ret = ("<html> " + in + "</html>").replaceAll("\n", "<p/>");
            }
        }
        return  ret;
    }
    
    /**
     * Relabels each registered component from messages in registration order. The type tests use
     * exact class equality, so a subclass of, say, JButton is skipped; because the tested classes
     * all differ, at most one branch runs per item. A key missing from the bundle makes getString
     * throw MissingResourceException, which stops the loop and leaves later items unchanged.
     */
    private void updateAll() {

        for (int i = 0; i < itemVector.size(); i++) {
            LocaleComponent lc = (LocaleComponent) itemVector.get(i);

            // updateUI after setText resets the component's UI delegate from the current look and
            // feel.
            if (lc.getObject().getClass() == JMenuItem.class) {
                JMenuItem mitem = (JMenuItem) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }
            if (lc.getObject().getClass() == JCheckBox.class) {
                JCheckBox mitem = (JCheckBox) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }
            if (lc.getObject().getClass() == JMenu.class) {
                JMenu mitem = (JMenu) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }
            if (lc.getObject().getClass() == JRadioButtonMenuItem.class) {
                JRadioButtonMenuItem mitem = (JRadioButtonMenuItem) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }
            // Internal frames match by direct superclass, so only classes that extend
            // JInternalFrame directly are retitled; a plain JInternalFrame or a deeper subclass is
            // skipped. These frames get repaint rather than updateUI.
            if (lc.getObject().getClass().getSuperclass() == JInternalFrame.class) {
                JInternalFrame mitem = (JInternalFrame) lc.getObject();
                mitem.setTitle(messages.getString(lc.getFieldKey()));
                mitem.repaint();
            }

            if (lc.getObject().getClass() == JTextArea.class) {
                JTextArea mitem = (JTextArea) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }

            if (lc.getObject().getClass() == JButton.class) {
                JButton mitem = (JButton) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }

            // For a file chooser the key sets the dialog title rather than any component text.
            if (lc.getObject().getClass() == JFileChooser.class) {
                JFileChooser mitem = (JFileChooser) lc.getObject();
                mitem.setDialogTitle(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }

            if (lc.getObject().getClass() == JLabel.class) {
                JLabel mitem = (JLabel) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }

            // StringHolder, TitledBorder and the two axis types only get their text, title or
            // label set, with no updateUI or repaint call from here.
            if (lc.getObject().getClass() == StringHolder.class) {
                StringHolder mitem = (StringHolder) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
            }

            if (lc.getObject().getClass() == TitledBorder.class) {
                TitledBorder mitem = (TitledBorder) lc.getObject();
                mitem.setTitle(messages.getString(lc.getFieldKey()));
            }
            
            // PeriodAxis and NumberAxis are JFreeChart axes; the key sets their axis label.
            if (lc.getObject().getClass() == PeriodAxis.class) {
                PeriodAxis mitem = (PeriodAxis) lc.getObject();
                mitem.setLabel(messages.getString(lc.getFieldKey()));
            }

            if (lc.getObject().getClass() == NumberAxis.class) {
                NumberAxis mitem = (NumberAxis) lc.getObject();
                mitem.setLabel(messages.getString(lc.getFieldKey()));
            }
            if (lc.getObject().getClass() == JRadioButton.class) {
                JRadioButton mitem = (JRadioButton) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
                
            }
        }
    }

    /**
     * Applies the same class-by-class relabelling as updateAll, but only to the most recently
     * registered item.
     */
    private void updateLast() {

            // Nothing to refresh while no item has been registered, as in updateLastToolTip.
            if (itemVector.isEmpty()) return;
            // lastElement is reached only when the Vector holds an item, since on an empty Vector
            // it would throw NoSuchElementException.
            LocaleComponent lc = (LocaleComponent) itemVector.lastElement();

            if (lc.getObject().getClass() == JMenuItem.class) {
                JMenuItem mitem = (JMenuItem) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }
            if (lc.getObject().getClass() == JCheckBox.class) {
                JCheckBox mitem = (JCheckBox) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }
            if (lc.getObject().getClass() == JMenu.class) {
                JMenu mitem = (JMenu) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }
            if (lc.getObject().getClass() == JRadioButtonMenuItem.class) {
                JRadioButtonMenuItem mitem = (JRadioButtonMenuItem) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }
            if (lc.getObject().getClass().getSuperclass() == JInternalFrame.class) {
                JInternalFrame mitem = (JInternalFrame) lc.getObject();
                mitem.setTitle(messages.getString(lc.getFieldKey()));
                mitem.repaint();
            }

            if (lc.getObject().getClass() == JTextArea.class) {
                JTextArea mitem = (JTextArea) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }

            if (lc.getObject().getClass() == JButton.class) {
                JButton mitem = (JButton) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }

            if (lc.getObject().getClass() == JFileChooser.class) {
                JFileChooser mitem = (JFileChooser) lc.getObject();
                mitem.setDialogTitle(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }

            if (lc.getObject().getClass() == JLabel.class) {
                JLabel mitem = (JLabel) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }

            if (lc.getObject().getClass() == StringHolder.class) {
                StringHolder mitem = (StringHolder) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
            }

            if (lc.getObject().getClass() == TitledBorder.class) {
                TitledBorder mitem = (TitledBorder) lc.getObject();
                mitem.setTitle(messages.getString(lc.getFieldKey()));
            }
            
            if (lc.getObject().getClass() == PeriodAxis.class) {
                PeriodAxis mitem = (PeriodAxis) lc.getObject();
                mitem.setLabel(messages.getString(lc.getFieldKey()));
            }

            if (lc.getObject().getClass() == NumberAxis.class) {
                NumberAxis mitem = (NumberAxis) lc.getObject();
                mitem.setLabel(messages.getString(lc.getFieldKey()));
            }
            if (lc.getObject().getClass() == JRadioButton.class) {
                JRadioButton mitem = (JRadioButton) lc.getObject();
                mitem.setText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();

            }
    }

    /**
     * Sets the tooltips of registered entries whose class is exactly JButton; other tooltip
     * registrations are skipped.
     */
    private void updateAllToolTip() {
        for (int i = 0; i < toolTipVector.size(); i++) {
            LocaleComponent lc = (LocaleComponent) toolTipVector.get(i);

            if (lc.getObject().getClass() == JButton.class) {
                JButton mitem = (JButton) lc.getObject();
                mitem.setToolTipText(messages.getString(lc.getFieldKey()));
                mitem.updateUI();
            }
        }
    }

    /**
     * Sets the tooltip of the last registered tooltip entry only, and does nothing while none is
     * registered.
     */
    private void updateLastToolTip() {
        if (toolTipVector != null) {
            if (toolTipVector.size() >= 1){
                LocaleComponent lc = (LocaleComponent) toolTipVector.lastElement();

                if (lc.getObject().getClass() == JButton.class) {
                    JButton mitem = (JButton) lc.getObject();
                    mitem.setToolTipText(messages.getString(lc.getFieldKey()));
                    mitem.updateUI();
                }
            }
        }
    }
    /**
     * Pairs a registered object with its bundle key. As a non-static inner class, each instance
     * also holds a reference to the enclosing LocationTransform.
     */
    private class LocaleComponent {
        private String fieldkey;
        private Object object;

        public LocaleComponent(Object object, String fieldkey) {
            
            this.fieldkey = fieldkey;
            this.object = object;
        }

        private String getFieldKey() {
            return this.fieldkey;
        }

        private Object getObject() {
            return this.object;
        }


    }

}
