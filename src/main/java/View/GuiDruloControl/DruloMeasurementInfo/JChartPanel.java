package View.GuiDruloControl.DruloMeasurementInfo;

import Model.Language.LocationTransform;
import Model.Properties.ProgramProperties;
import Model.Utilitie.PreassureAddOnInfo;
import Model.com.Drulo.Connection.DruloIntervalTime;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.Drulo.DruloMesurement;

import View.GuiDruloControl.MillisecondIntervallPeriod;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import javax.jdo.PersistenceManager;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.chart.event.AxisChangeListener;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * Ein JPanel welches inhalt aber nur ein JFreeChart Element ist.
 */
public class JChartPanel extends JPanel implements
    ChartMouseListener,
    ChangeListener,
    AxisChangeListener,
    ActionListener{
  
  /**
   * Zeit von Drulo auf sec gestellt.
   */
  public static final int INTERVALL_TIME_SECOND = 0;
  
  /**
   * Zeit von Drulo auf min gestellt.
   */
  public static final int INTERVALL_TIME_MINUTE = 1;
  
  /**
   * Zeit von Drulo auf h gestellt.
   */  
  public static final int INTERVALL_TIME_HOUR   = 2;
  
  /**
   * Das chargenmodul wurde mit dem Druckmodul gemessen.
   */  
  public static final int CHART_SCALE_PREASSURE = 100;
  
  /**
   * Das Chargenmodul wurde mit dem Mehskopf gemessen.
   */
  public static final int CHART_SCALE_HEIGHT    = 150;
  
  /**
   * Schwereerdbeschleinigung
   */
  public static final double ACCELERATION_OF_GRAVITY = 9.8066;
  
  /**
   * Zeigt an das es sich um einen Wert handelt,
   * welcher beim setzten des PreasserSensors gelöscht wurde.
   */
  public static final int CUTED_EKM_MEASUREMENT = -999999;
  
  /**
   * Chart 
   */
  private JFreeChart chart;
  
  /**
   * ChartPanle
   */
  private ChartPanel chartPanel;
  
  /**
   * feld mit dem die TestSeries zwichen gespeichert wird, wenn sie per
   * SchiebeLeiste verschoben wird.
   */
  private TimeSeries testSeries;

  /**
   * Schiebeleiste.
   */
  private JSlider hSlid;

  /**
   * Messwerte
   */
  private DruloMesurement measurDrulo;

  /**
   * Hält die intalation zeit
   */
  private double intervall;

  /**
   * Flag für die Schiebeleiste
   */
  private int flagValSlider;

  /**
   * Zählt die Teil messungen
   */
  private int druloMeasureCount;

  /**
   * Größter und kleinster Wert im sichtbaren Bereich des Charts.
   */
  private double absoluteMax, absoluteMin;

  /**
   * Flag ob der Editier Modus des Charts im Markierungs Editier Modus ist.
   */
  private boolean editingMode;

  /**
   * Flag ob der Editier Modus des Charts im Druck Messungs-Berechnungs-Editier Modus ist.
   */
  private boolean computingMode;

  /**
   * Flag ob der Editier Modus des Charts im Exportiermodus ist.
   */
  private boolean exportingMode;

  /**
   * Flag für Multi Mode. (Überlagerung der Messdaten)
   */
  private boolean flagMulti;

  /**
   * Flag ob messpunkte gezeichent werden.
   */
  private boolean messpunkte;

  /**
   * Die Anotation die angezeigt wird.
   */
  private String anotationDiscription;

  /**
   * In dieser Liste werden die selektierten Marker gespeichert.
   * Diese werden mit ihnen werden die Messdaten unterteilt.
   */
  private HashMap markerMapEditing;

  /**
   * In dieser Liste werden die selektierten Marker gespeichert.
   * Diese werden mit denen dann die Druck differenz
   * berechnet.
   */
  private HashMap markerMapCompute;

  /**
   * Hält die zum Überlagern ausgewählten Messreihen.
   */
  private HashMap overlayMap;

  /**
   * Marker des aktuellen Editier Button.
   */
  private IntervalMarker target;

  /**
   * Interfice Klasse welche zu belegen ist, falls der Editiermodus benutzt wird.
   */
  private FireChartPanellEditingMarkerInterface actionEditingMarker;

  /**
   * Null, solange kein Bereich zum Exportieren gewählt wurde.
   * 
   * Field mit dem Range Makers, welche zum exportieren genutzt werden, gespeichert werden.
   */
  private IntervalMarker exportingMarker;

  /**
   * Hält die Dichte der Flüssigkeit in Kg/m*m*m
   */
  private double liquidTight;

  /**
   * Hält die Art der Anzeige ob im Druck [bar] (wenn messung mit dem Druckmodul) oder in der Tiefe [m] (wenn mit dem Messkopf)
   * gemessen wurde.
   */
  private int chartScaleMode;
  
  /**
   * Druck Item im PopUpmenue
   */
  private JRadioButtonMenuItem scale1;
  
  /**
   * Höhen Item im Popupmenue
   */
  private JRadioButtonMenuItem scale2;
  
  /**
   * Flag ob grenzen außen um den Bereich gezeichnet werden sollen
   */
  private boolean limitMarker;

  /** Konstruktor
   * @param flag boolean isDoubleBuffered
   */
  public JChartPanel (boolean flag,
                      DruloMesurement mesurement,
                      FireChartPanellEditingMarkerInterface actionEditingMarker){
     super(flag);

     this.actionEditingMarker = actionEditingMarker;

     // Flag wird standart mäßig auf ture gesetzt, damit messpunkte angezeigt werden.
     messpunkte    = true;

     // Flag wird standart mäßig auf false gesetzt.
     editingMode   = false;

     // Flag wird standart mäßig auf false gesetzt.
     computingMode = false;

     // Flag standart false
     exportingMode = false;

     // Flag standart false
     flagMulti     = false;

     // Zähler der Teilmessungen
     druloMeasureCount = 0;

     // Flag für ControlsSchiebeLeiste
     flagValSlider = 0;

     anotationDiscription = "";

     // Map in welche, die Druck und Messungs Editier marker,
     // mit denen die ChargenMessung erzeugt wird, ist.
     markerMapEditing = new HashMap<Integer, IntervalMarker>(10);

     // Map in welche, die Druck und Messungs Editier marker,
     // und eine Formel zum berechnen benutzt wird ist.
     markerMapCompute = new HashMap<Integer, IntervalMarker>(10);

     // Feld wird invalide gehalten, bisein range
     // für den Expotrt gesetzt wird, bis erhält es null
     exportingMarker = null;

     // Flag für chart Mode. Standart ist Druckmessung.
     chartScaleMode = CHART_SCALE_PREASSURE;

     // Flüssigkeitsdichte standart mäßig auf 1000 setzten
     liquidTight = 1000;

     try {
         jbInit(mesurement);
     }
     catch (Exception ex) {
     	if(ProgramProperties.getInstance().getLogger() != null)
    	   ProgramProperties.getInstance().getLogger().log(Level.ALL, "JChartPanel JChartPanel Methode",ex);
     }
  }

 /**
  * Konstruktor
  */
 public JChartPanel(DruloMesurement mesurement,
                    FireChartPanellEditingMarkerInterface actionEditingMarker) {
   this.actionEditingMarker = actionEditingMarker;

   // Flag wird standart mäßig auf ture gesetzt, damit messpunkte angezeigt werden.
   messpunkte    = true;

   // Flag wird standart mäßig auf false gesetzt.
   editingMode   = false;

   // Flag wird standart mäßig auf false gesetzt.
   computingMode = false;

   // Flag standart false
   exportingMode = false;

   // Flag standart false
   flagMulti = false;

   // Zähler der Teilmessungen
   druloMeasureCount = 0;

   // Flag für ControlsSchiebeLeiste
   flagValSlider = 0;

   anotationDiscription = "";

   markerMapEditing = new HashMap<Integer, IntervalMarker>(10);
   markerMapCompute = new HashMap<Integer, IntervalMarker>(10);

   // Feld wird invalide gehalten, bisein range
   // für den Expotrt gesetzt wird, bis erhält es null
   exportingMarker = null;

   // Flag für chart Mode. Standart ist Druckmessung.
   chartScaleMode = CHART_SCALE_PREASSURE;
   
   // Flüssigkeitsdichte standart mäßig auf 1000 setzten
   liquidTight = 1000;
   
   try {
     jbInit(mesurement);
   }
   catch (Exception ex) {
   	if(ProgramProperties.getInstance().getLogger() != null)
   		ProgramProperties.getInstance().getLogger().log(Level.ALL, "JChartPanel JChartPanel Methode",ex);
     ex.printStackTrace();
   }
 }

 /**
  * Flag ob ein Chart gesetzt ist, oder nicht.
  * @return
  */
  public boolean isChartSet(){
	  if(chartPanel == null)
		  return false;
	  else
		  return true;
  }
 
  /**
   * Methode um ein Chart zu setzten.
   * liegt bereits ein Chart vor, wird es überscnrieben.
   *
   */
  public void setChart(DruloMesurement mesurement,
                       FireChartPanellEditingMarkerInterface actionEditingMarker){
	  // Loescht schon gesetzte charts
	  clear();
	  
	  boolean notEKM = true;
	  XYDataset dataSet = null;
	  
	  this.measurDrulo = mesurement;
	  this.actionEditingMarker = actionEditingMarker;
	  
	  // Ermittelt die Anzahl der Werte der Messung ohne Loeschwerte (-999), wie in der Zeitreihe.
	  int realCounter = 0;
	  for(float value : mesurement.getMeasuredValues())
		  if(value != -999) realCounter++;

	  // SchiebeLeiste erzeugen.
	  if(realCounter > 20){
		  hSlid = new JSlider(JSlider.HORIZONTAL);
		  hSlid.setMaximum(realCounter - 20);
		  hSlid.setValue(0);
		  hSlid.addChangeListener(this);
		  add(hSlid, java.awt.BorderLayout.SOUTH);
	  }	  
	  // Es handelt sich um eine Zkm Messung
	  if(this.measurDrulo.getMeasuredStoreInfo() != null){
		  // Setzt die aktuale Messintallation druloIntallations sekunden sind im Model gespeichert.
		  intervall = this.measurDrulo.getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds();

		  // Flasche Dichte holen
		  if(this.measurDrulo.getMeasuredStoreInfo().getChartScaleMode() == CHART_SCALE_PREASSURE){
			  liquidTight = this.measurDrulo.getMeasuredStoreInfo().getLiquidTight();
			  chartScaleMode = this.measurDrulo.getMeasuredStoreInfo().getChartScaleMode();
		  }
		  if(this.measurDrulo.getMeasuredStoreInfo().getChartScaleMode() == CHART_SCALE_HEIGHT){
			  liquidTight = this.measurDrulo.getMeasuredStoreInfo().getLiquidTight();
			  chartScaleMode = this.measurDrulo.getMeasuredStoreInfo().getChartScaleMode();
		  }
		  	dataSet = this.createDataSetZKM(mesurement);
	  }// Es handelt sich um eine EKM Messung
	  else{
		  if(this.measurDrulo.getMeasuredStoreInfoEKM() != null){
			  // Setzt die aktuale Messintallation druloIntallations sekunden sind im Model gespeichert.
			  intervall = this.measurDrulo.getMeasuredStoreInfoEKM().getIntervallMess();
			  // EKM step in seconds is IntervallMess × 0.1 × IntervallSave. For example, Mess 5
			  // and Save 2 give 5 × 0.1 × 2 = 1.0 s. movePlot multiplies this by 1000, so it must
			  // stay in seconds.
			  intervall *= 0.1;
			  intervall *=this.measurDrulo.getMeasuredStoreInfoEKM().getIntervallSave();

			  // Flasche Dichte holen
			  if(this.measurDrulo.getMeasuredStoreInfoEKM().getChartScaleMode() == CHART_SCALE_PREASSURE){
				  liquidTight = this.measurDrulo.getMeasuredStoreInfoEKM().getLiquidTight();
				  chartScaleMode = this.measurDrulo.getMeasuredStoreInfoEKM().getChartScaleMode();
			  }
			  if(this.measurDrulo.getMeasuredStoreInfoEKM().getChartScaleMode() == CHART_SCALE_HEIGHT){
				  liquidTight = this.measurDrulo.getMeasuredStoreInfoEKM().getLiquidTight();
				  chartScaleMode = this.measurDrulo.getMeasuredStoreInfoEKM().getChartScaleMode();
			  }
		  }
		 	dataSet = this.createDataSetEKM(mesurement);
			notEKM = false;
	  }
	  			  
	   // Erzeuge ein chart panel
      chart = createChart(dataSet);
      // Chart Panel ohne Eigenschaften-, Speichern-, Drucken- und Zoom-Menue, aber mit Tooltips.
      chartPanel = new ChartPanel(chart, false, false, false, false, true);
      // Grenzmarker werden nur bei EKM Messungen gezeichnet
      if(!notEKM && limitMarker)
    	  paintEkmLimitMarker();
      
      chartPanel.addChartMouseListener(this);
      
    	  // These setters read chart, so they must run after createChart. With false they also
    	  // clear markers and the pending target, so a new chart starts with no selection.
    	  setExportingMode(false);
          setComputingMode(false);
          setEditingMode(false);
      
      add(chartPanel, java.awt.BorderLayout.CENTER);
      
      // Domain Achse auf automatischen Bereich stellen
      ((DateAxis) ((XYPlot)chart.getPlot()).getDomainAxis(0)).setAutoRange(true);
   
      // Listeners are attached after the first setup so the initial range changes do not fire
      // before the chart is complete.
      chart.getXYPlot().getDomainAxis().addChangeListener(this);
      chart.getXYPlot().getRangeAxis().addChangeListener(this);
       
      // Called once by hand to push the initial visible max and min to the listener before any
      // axis has changed.
      axisChanged(null);
      
      this.updateUI();
      
      // PopupMenue konnstruieren
      JPopupMenu menu = new JPopupMenu();
      String help = LocationTransform.getInstance().getLangValue("JChartPanelPopUpMenue","Skalierung");
      JMenu menu1 = new JMenu(help);
      
      help = LocationTransform.getInstance().getLangValue("JChartPanelPopUpMenueItemOne","Druck");
      scale1 = new JRadioButtonMenuItem(help);
      scale1.addActionListener(this);
      
      help = LocationTransform.getInstance().getLangValue("JChartPanelPopUpMenueItemTwo","Höhe");
      scale2 = new JRadioButtonMenuItem(help);
      scale2.addActionListener(this);
      
      ButtonGroup bg = new ButtonGroup();
      bg.add(scale1);
      bg.add(scale2);
      
      menu1.add(scale1);
      menu1.add(scale2);
      menu.add(menu1);
      
      chartPanel.setPopupMenu(menu);
 
      // The radio button follows the mode just read from the stored info. Its listener persists
      // any change and rebuilds the chart.
      if(chartScaleMode == CHART_SCALE_PREASSURE)
    	  scale1.setSelected(true);
      if(chartScaleMode == CHART_SCALE_HEIGHT)
    	  scale2.setSelected(true);
  }
  
  /**
   * Methode um ein Chart zu setzten.
   * liegt bereits ein Chart vor, wird es überscnrieben.
   *
   */
  public void setChart(DruloMesurement[] mesurement,
                       FireChartPanellEditingMarkerInterface actionEditingMarker,
                       boolean flag){
      clear();
      // Overlay charts are always shown in pressure.
      chartScaleMode = CHART_SCALE_PREASSURE;
      this.actionEditingMarker = actionEditingMarker;
      chart = createChart(createDataSet(mesurement));
      chartPanel = new ChartPanel(chart, false, false, false, false, true);
      chartPanel.addChartMouseListener(this);

          setComputingMode(false);
          setEditingMode(false);
          setExportingMode(false);

      add(chartPanel, java.awt.BorderLayout.CENTER);
      
      chart.getXYPlot().getDomainAxis().addChangeListener(this);
      chart.getXYPlot().getRangeAxis().addChangeListener(this);
      
      axisChanged(null);
      
      this.updateUI();
  }
  
  private void paintEkmLimitMarker(){
      if (chart != null && measurDrulo != null) {
    	  double gtOne = 0;
    	  double gtTwo = 0;
    	  
    	  if(chartScaleMode == CHART_SCALE_HEIGHT){
    		  // Limits use the same conversions as the series, so the marker lines sit on the same
    		  // scale as the plotted curve in both height and pressure mode.
    		  gtOne = measurDrulo.getMeasuredStoreInfoEKM().getLimitMax() * 100.0 / (liquidTight * ACCELERATION_OF_GRAVITY);
    		  gtTwo = measurDrulo.getMeasuredStoreInfoEKM().getLimitMin() * 100.0 / (liquidTight * ACCELERATION_OF_GRAVITY);
    	  }
    	  else{
    		  gtOne = measurDrulo.getMeasuredStoreInfoEKM().getLimitMax() / 1000.0;
        	  gtTwo = measurDrulo.getMeasuredStoreInfoEKM().getLimitMin() / 1000.0;
    	  }    	  
          
          // Two different dash patterns, so the max and min limit lines can be told apart even
          // without colour.
          float[][] patten = new float[][] {{10, 5, 2, 5}, {10, 5, 2, 5, 2, 5}};
          
          ValueMarker vm1 = new ValueMarker(gtOne);
          ValueMarker vm2 = new ValueMarker(gtTwo);
          
          vm1.setStroke(new BasicStroke(1.5f, 
      									BasicStroke.CAP_BUTT, 
      									BasicStroke.JOIN_MITER, 
      									10, 
      									patten[0], 
      									0));
          vm1.setPaint(new Color(196,35,121));
          vm2.setStroke(new BasicStroke(1.5f, 
          							BasicStroke.CAP_BUTT, 
          							BasicStroke.JOIN_MITER, 
          							10, 
          							patten[1], 
          							0));
          vm2.setPaint(new Color(166,41,68));
          chart.getXYPlot().addRangeMarker(vm1, Layer.BACKGROUND);
          chart.getXYPlot().addRangeMarker(vm2, Layer.BACKGROUND);          
      }
  }

    /*
   * Methode zum Aufbau der OberFläche
   */
  private void jbInit(DruloMesurement mesurement) throws Exception{
	  this.setLayout(new BorderLayout());
      
      XYDataset dataSet = null;
	  
	  if(mesurement != null){

		  this.measurDrulo = mesurement;
		  
		  // Speichert die Anzahl aller Messpunkte
		  int realCounter = 0;
		  
		  // Ermittelt die Anzahl der Werte der Messung ohne Loeschwerte (-999), wie in der Zeitreihe.
		  for(float value : measurDrulo.getMeasuredValues())
			  if(value != -999) realCounter++;

		  // SchiebeLeiste erzeugen.
		  if(realCounter > 20){
			  hSlid = new JSlider(JSlider.HORIZONTAL, 0, realCounter-20, 0);
			  hSlid.addChangeListener(this);
			  add(hSlid, java.awt.BorderLayout.SOUTH);
		  }  
		  
		// Es handelt sich um eine Zkm Messung
		  if(measurDrulo.getMeasuredStoreInfo() != null){
			  // Setzt die aktuale Messintallation druloIntallations sekunden sind im Model gespeichert.
			  intervall = measurDrulo.getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds();
			  
			  // Flasche Dichte holen
			  if(this.measurDrulo.getMeasuredStoreInfo().getChartScaleMode() == CHART_SCALE_PREASSURE){
				  liquidTight = this.measurDrulo.getMeasuredStoreInfo().getLiquidTight();
				  chartScaleMode = this.measurDrulo.getMeasuredStoreInfo().getChartScaleMode();
			  }
			  if(this.measurDrulo.getMeasuredStoreInfo().getChartScaleMode() == CHART_SCALE_HEIGHT){
				  liquidTight = this.measurDrulo.getMeasuredStoreInfo().getLiquidTight();
				  chartScaleMode = this.measurDrulo.getMeasuredStoreInfo().getChartScaleMode();
			  }
			  dataSet = this.createDataSetZKM(mesurement);

		  }// Es handelt sich um eine EKM Messung
		  else{
			  if(measurDrulo.getMeasuredStoreInfoEKM() != null){
				  // Setzt die aktuale Messintallation druloIntallations sekunden sind im Model gespeichert.
				  intervall = measurDrulo.getMeasuredStoreInfoEKM().getIntervallMess() * 0.1 * measurDrulo.getMeasuredStoreInfoEKM().getIntervallSave();
				  
				  // Flasche Dichte holen
				  if(this.measurDrulo.getMeasuredStoreInfoEKM().getChartScaleMode() == CHART_SCALE_PREASSURE){
					  liquidTight = this.measurDrulo.getMeasuredStoreInfoEKM().getLiquidTight();
					  chartScaleMode = this.measurDrulo.getMeasuredStoreInfoEKM().getChartScaleMode();
				  }
				  if(this.measurDrulo.getMeasuredStoreInfoEKM().getChartScaleMode() == CHART_SCALE_HEIGHT){
					  liquidTight = this.measurDrulo.getMeasuredStoreInfoEKM().getLiquidTight();
					  chartScaleMode = this.measurDrulo.getMeasuredStoreInfoEKM().getChartScaleMode();
				  }
			  }
			  dataSet = this.createDataSetEKM(mesurement);
		  }  

	      // Erzeuge ein chart panel
	      chart = createChart(dataSet);
	      // Unlike setChart, this version enables the built-in zoom entries of ChartPanel.
	      chartPanel = new ChartPanel(chart, false, false, false, true, true);
	      chartPanel.addChartMouseListener(this);

	      add(chartPanel, java.awt.BorderLayout.CENTER);
	      
	      
	      chart.getXYPlot().getDomainAxis().addChangeListener(this);
	      chart.getXYPlot().getRangeAxis().addChangeListener(this);
      }

  }
  
  /**
   * Methode um dem Chart einen weiteren Messungwert hinzuzufügen.
   * Fals kein Chart vorliegt passiert nichts.
   * @param value float
   */
  public void addMeasurementValue(float value){
      if (chart != null){

        TimeSeriesCollection dataset = (TimeSeriesCollection)chart.getXYPlot().getDataset(0);
        // Appends one step after the last period, on the scale of the series (height or pressure).
        if(chartScaleMode == CHART_SCALE_HEIGHT)
            dataset.getSeries(0).add(dataset.getSeries(0).getNextTimePeriod(),
                                 value * 100 / (liquidTight * ACCELERATION_OF_GRAVITY));
        else
            dataset.getSeries(0).add(dataset.getSeries(0).getNextTimePeriod(),
                                 value/1000);

     }
  }

  public void overlayChartpoints(){
    if(flagMulti && overlayMap != null && !overlayMap.isEmpty()){

      TimeSeriesCollection dataset = (TimeSeriesCollection) chart.getXYPlot().getDataset(0);
      ArrayList<OverlaySeries> keys = new ArrayList(overlayMap.values());
      // The earliest-starting series is the reference, and every other series is shifted so its
      // clicked item lines up with the reference's clicked item.
      Collections.sort(keys);
      OverlaySeries value = keys.get(0);
      Date date = ( (IntervallPeriode) value.getDataItem(value.getItemIndex()).getPeriod()).getStartDate();

      for(int i = 1; i < keys.size(); i++){
        value = keys.get(i);
        IntervallPeriode item = (IntervallPeriode) value.getDataItem(value.getItemIndex()).getPeriod();
        Date myDate = item.getStartDate();
        if(date.before(myDate)){
          // Time difference in whole steps. For example, 120000 ms at a 60000 ms step gives 2, so
          // every period moves two steps earlier.
          double counter = myDate.getTime() - date.getTime();
          counter /= item.getIntervallTime();
          double first = 0;
          for(int count = 0; count < value.getItemCount(); count++){
            item = (IntervallPeriode) value.getTimePeriod(count);
            item.setStartDate(new Date((long)(item.getStartDate().getTime()-(item.getIntervallTime()*counter))));
            if(count == 0)
              first = item.getStartDate().getTime();
          }
          value.setTimeOffset((long)first - value.getDruloMeasurement().getMeasuredStoreInfo().getStartTime().getTime());
          // Remove and re-add so the collection sees the changed periods, which were edited in
          // place without a change event.
          dataset.removeSeries(value);
          dataset.addSeries(value);
        }
        else{
          double counter = date.getTime() - myDate.getTime();
          counter /= item.getIntervallTime();
          double first = 0;
          for(int count = 0; count < value.getItemCount(); count++){
            item = (IntervallPeriode) value.getTimePeriod(count);
            item.setStartDate(new Date((long)(item.getStartDate().getTime()+(item.getIntervallTime()*counter))));
            if(count == 0)
              first = item.getStartDate().getTime();
          }
          // Offset is stored as shift = new first time − recorded start time, and
          // ExportOverlayDruloMeasurment carries it along.
          value.setTimeOffset((long)first - value.getDruloMeasurement().getMeasuredStoreInfo().getStartTime().getTime());
          dataset.removeSeries(value);
          dataset.addSeries(value);
        }

      }

      chart.getXYPlot().clearDomainMarkers();
      chart.getXYPlot().clearAnnotations();
      
      // Reference points are consumed. The annotations are rebuilt at the last point of each
      // shifted series.
      overlayMap.clear();
      for(int i = 0; i < dataset.getSeriesCount(); i++){
        value = (OverlaySeries)dataset.getSeries(i);
        double x = value.getDataItem(value.getItemCount()-1).getPeriod().getStart().getTime();
        double y = value.getDataItem(value.getItemCount()-1).getValue().doubleValue();
        XYTextAnnotation ta = new XYTextAnnotation("Drulo Nr. " + 
                                                   value.getDruloMeasurement().getDruloSerialNumber() + 
                                                   ": " + 
                                                   value.getDruloMeasurement().getIdentifier(), x, y);
        ta.setTextAnchor(TextAnchor.BOTTOM_LEFT);
        chart.getXYPlot().addAnnotation(ta);
      }
    }
  }  
 
  /**
  * Das Event Für die Gui wird abgefangen, wenn sich der Mauszeiger über dem Chart befindet. Fals
  * Der Marker "target" schon gesetzt war, wird er rückgesetzte, fals er noch nicht gesetzt war
  * wird er als ranz Marker auf das X Feld gesetzt.
  */
  public void chartMouseClicked(ChartMouseEvent event){
	  
    if(editingMode){
      if (target == null) {

        XYPlot mySpl = (XYPlot)chart.getPlot();
        Point2D.Double myPoint = getCharCoordinates(event.getTrigger());

        // The first click fixes the start. chartMouseMoved replaces target with a marker from that
        // start to the mouse, and the second click stores that replacement.
        target = new IntervalMarker(myPoint.getX(), myPoint.getX());
        target.setPaint(Color.ORANGE);
        target.setLabel(getSubMeasurementIdentifire((long)target.getStartValue()));
        target.setLabelAnchor(RectangleAnchor.TOP);

        mySpl.addDomainMarker(target, Layer.BACKGROUND);

      }
      else {

        XYPlot mySpl = (XYPlot)chart.getPlot();
        
        target.setLabel(getSubMeasurementIdentifire((long)target.getStartValue()));
        target.setLabelAnchor(RectangleAnchor.TOP);

        // Clearing and re-adding all stored markers removes the moving preview that
        // chartMouseMoved added.
        mySpl.clearDomainMarkers();
        
        mySpl.addDomainMarker(target, Layer.BACKGROUND);
        for (Iterator it = markerMapEditing.values().iterator(); it.hasNext(); ) {
          IntervalMarker temp = (IntervalMarker) it.next();
          mySpl.addDomainMarker(temp, Layer.BACKGROUND);
        }

        // Keys are 0, 1, 2… in insertion order. getIntervallMeasure* sorts them to build
        // sub-measurements in click order.
        markerMapEditing.put(new Integer(markerMapEditing.size()), target);

        target = null;
      }
    }else if(computingMode){

      if (target == null) {

        XYPlot mySpl = (XYPlot)chart.getPlot();
        Point2D.Double myPoint = getCharCoordinates(event.getTrigger());

        target = new IntervalMarker(myPoint.getX(), myPoint.getX());
        // The first interval of a pair is red and the second green, so the user can see which one
        // is pending.
        if(markerMapCompute.size() > 0)
          target.setPaint(Color.green);
        else
          target.setPaint(Color.red);
        target.setLabel(getSubMeasurementIdentifire((long)target.getStartValue()));
        target.setLabelAnchor(RectangleAnchor.TOP);

        mySpl.addDomainMarker(target, Layer.BACKGROUND);

      }else{

        XYPlot mySpl = (XYPlot)chart.getPlot();
        double lastPressure = getMiddelFromPreassure(target.getStartValue(),
                                                     target.getEndValue());

        target.setLabel(new Double(lastPressure).toString());
        target.setLabelAnchor(RectangleAnchor.TOP);

        mySpl.clearDomainMarkers();

        mySpl.addDomainMarker(target, Layer.BACKGROUND);
        for (Iterator it = markerMapCompute.values().iterator(); it.hasNext(); ) {
          IntervalMarker temp = (IntervalMarker) it.next();
          mySpl.addDomainMarker(temp, Layer.BACKGROUND);
        }

        markerMapCompute.put(new Integer(markerMapCompute.size()), target);

        target = null;

        // The second finished interval completes a pair. The markers are cleared and the map
        // emptied, so a third click begins a new pair.
        if(markerMapCompute.size() == 2){
          IntervalMarker otherMarker = (IntervalMarker) markerMapCompute.get(new Integer(0));
          double otherPressure = getMiddelFromPreassure(otherMarker.getStartValue(),
                                                        otherMarker.getEndValue());
          mySpl.clearDomainMarkers();
          markerMapCompute.clear();

          double start = 0;
          double end = 0;

          // Whichever interval has the higher average becomes the start, so the stored delta start
          // − end is never negative. For example, 3200 and 2900 give start 3200, end 2900, delta
          // 300.
          if(otherPressure < lastPressure){
            end = otherPressure;
            start = lastPressure;
          }
          else{
            end = lastPressure;
            start = otherPressure;
          }

          // Pressure values are written inside a transaction on the persistent measurement. The
          // listener is called only after the commit.
          PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
          pm.currentTransaction().begin();
          measurDrulo.setPressureStart((float)start);
          measurDrulo.setPressureEnd((float)end);
          measurDrulo.setPressureDelte((float)(start - end));
          pm.currentTransaction().commit();

          if(actionEditingMarker != null)
            actionEditingMarker.actionPreformedAddPreassureComputingResult(measurDrulo);
        }
      }
    }
    else if (exportingMode){
            
      if (target == null) {

        XYPlot mySpl = (XYPlot)chart.getPlot();
        Point2D.Double myPoint = getCharCoordinates(event.getTrigger());

        target = new IntervalMarker(myPoint.getX(), myPoint.getX());
        target.setPaint(Color.LIGHT_GRAY);
        
        mySpl.addDomainMarker(target, Layer.BACKGROUND);
        // Zugriff auf das Editier Panel
        if(actionEditingMarker != null)
        	actionEditingMarker.actionPreformedSetExportEnabled(false);
      } else {

        XYPlot mySpl = (XYPlot)chart.getPlot();
        
        // Only a completed range is kept in exportingMarker. getExportIntervallMeasurement returns
        // null until this is set.
        exportingMarker = target;
        
        mySpl.clearDomainMarkers();
        
        mySpl.addDomainMarker(exportingMarker, Layer.BACKGROUND);
        // Zugriff auf das Editier Panel
        if(actionEditingMarker != null)
        	actionEditingMarker.actionPreformedSetExportEnabled(true);
        target = null;
      }
    }
    else if(flagMulti){

      XYItemEntity item = (XYItemEntity)event.getEntity();

      if(item != null){
        if(overlayMap == null)
          overlayMap = new HashMap<Integer, OverlaySeries>();
        TimeSeriesCollection set = (TimeSeriesCollection) item.getDataset();
        OverlaySeries series = (OverlaySeries) set.getSeries(item.getSeriesIndex());

        int index = item.getSeriesIndex();
        // Only the first click per series sets its reference item. Later clicks on the same series
        // only notify the listener.
        if(!overlayMap.containsKey(new Integer(index))){
          int itemIndex = item.getItem();
          // startGraph is the first x of the series. OverlaySeries sorts by it, so the
          // earliest-starting series becomes the reference in overlayChartpoints.
          double startGraph = set.getStartX(index, 0).doubleValue();
          double startMarker = set.getSeries(index).getDataItem(itemIndex).getPeriod().getStart().getTime();
          // A thicker line marks series that already have a reference point; a click in empty
          // space resets them to width 1.
          chart.getXYPlot().getRendererForDataset(set).setSeriesStroke(index, new BasicStroke(3));
          ValueMarker mark = new ValueMarker(startMarker);
          mark.setStroke(new BasicStroke(2));
          mark.setPaint(Color.red);
          chart.getXYPlot().addDomainMarker(mark, Layer.BACKGROUND);

          series.setItemIndex(itemIndex);
          series.setStartOfSeries(startGraph);
          overlayMap.put(index, series);
        }
        // Called without a null check, so overlay mode needs a listener.
        actionEditingMarker.actionPreformedSelectMultChartGradient(series.getDruloMeasurement());
      }
      else{
        // A click off any item drops all reference points and restores normal strokes.
        if(overlayMap != null)
          overlayMap = new HashMap<Integer, OverlaySeries>();
        actionEditingMarker.actionPreformedSelectMultChartGradient(null);
        testSeries = null;
        chart.getXYPlot().clearDomainMarkers();
        XYDataset set = chart.getXYPlot().getDataset(0);
        XYItemRenderer renderer = chart.getXYPlot().getRendererForDataset(set);
        for(int count = 0; count < set.getSeriesCount(); count++){
          renderer.setSeriesStroke(count, new BasicStroke(1));
        }
      }

    }
    else{
      if(event.getTrigger().getClickCount() == 2 && (actionEditingMarker != null)){
        if(measurDrulo != null)
        	actionEditingMarker.actionPreformedDoubleClickChart(measurDrulo);
      }
    }

  }

  /**
  * Das Event Für die Gui wird abgefangen, wenn sich der Mauszeiger über dem Chart befindet.
  * Wenn zwichen Mouse Bewegungen gedreckt gedrückt wird, wird das Messinterval indirekt erweitert,
  * da der Mauspunkt auf dem X Feld zurückgespeichet wird
  */
  public void chartMouseMoved(ChartMouseEvent event){


    if(editingMode){
      double myPoint = getCharCoordinates(event.getTrigger()).getX();

      XYPlot mySpl = (XYPlot)chart.getPlot();
      mySpl.setDomainCrosshairValue(myPoint);

      if (target != null) {

        movePlot(myPoint);

        double start = target.getStartValue();
        target = new IntervalMarker(start, myPoint);
        target.setPaint(Color.orange);

        mySpl.clearDomainMarkers();
        mySpl.addDomainMarker(target, Layer.BACKGROUND);
        for (Iterator it = markerMapEditing.values().iterator(); it.hasNext(); ) {
          IntervalMarker temp = (IntervalMarker) it.next();
          mySpl.addDomainMarker(temp, Layer.BACKGROUND);
        }
      }
      else{
        movePlot(myPoint);
      }
    }
    if(computingMode){
      double myPoint = getCharCoordinates(event.getTrigger()).getX();

      XYPlot mySpl = (XYPlot)chart.getPlot();
      mySpl.setDomainCrosshairValue(myPoint);

      if (target != null) {

        movePlot(myPoint);

        double start = target.getStartValue();
        target = new IntervalMarker(start, myPoint);
        if(markerMapCompute.size() > 0)
          target.setPaint(Color.green);
        else
          target.setPaint(Color.red);

        mySpl.clearDomainMarkers();
        mySpl.addDomainMarker(target, Layer.BACKGROUND);
        for (Iterator it = markerMapCompute.values().iterator(); it.hasNext(); ) {
          IntervalMarker temp = (IntervalMarker) it.next();
          mySpl.addDomainMarker(temp, Layer.BACKGROUND);
        }
      }
      else{
        movePlot(myPoint);
      }
    }
    if(exportingMode){
      double myPoint = getCharCoordinates(event.getTrigger()).getX();

      XYPlot mySpl = (XYPlot)chart.getPlot();
      mySpl.setDomainCrosshairValue(myPoint);

      if (target != null) {

        movePlot(myPoint);

        double start = target.getStartValue();
        target = new IntervalMarker(start, myPoint);
        target.setPaint(Color.LIGHT_GRAY);

        mySpl.clearDomainMarkers();
        mySpl.addDomainMarker(target, Layer.BACKGROUND);
        // The export preview redraws the compute markers, not an export map, because export keeps
        // a single marker.
        for (Iterator it = markerMapCompute.values().iterator(); it.hasNext(); ) {
          IntervalMarker temp = (IntervalMarker) it.next();
          mySpl.addDomainMarker(temp, Layer.BACKGROUND);
        }
      }
      else{
        movePlot(myPoint);
      }
    }
  }

  /**
   * Methode um an dem Rand schnell an das aktuelle ende der Messung zu karten.
   * Ist kein Schieberegler vorhanden wird immer Zur aktuellen letzten Messintallation gesprungen.
   * @param myPoint double
   */
  private void movePlot(double myPoint){

    XYPlot mySpl = (XYPlot)chart.getPlot();
      
    // Distances to both edges in milliseconds. They are truncated to int, so ranges wider than
    // about 24 days overflow.
    int distanceToUpper = (int)(mySpl.getDomainAxis().getRange().getUpperBound() - myPoint);
    int distanceToLower = (int)(mySpl.getDomainAxis().getRange().getLowerBound() - myPoint);
    
    // switch weil kein Schieber vorhanden ist.
    if(hSlid == null){

      // Within half a step of the right edge, the view scrolls one step. For example, with a 60 s
      // interval the view moves 60000 ms once the mouse is within 30000 ms of the edge.
      if (distanceToUpper < ((intervall * 1000) / 2)) {
        double low = mySpl.getDomainAxis().getRange().getLowerBound() +
                     (intervall * 1000);
        double up = mySpl.getDomainAxis().getRange().getUpperBound() +
                    (intervall * 1000);
        mySpl.getDomainAxis().setRange(low, up);
      }
      else if (distanceToLower > -((intervall * 1000) / 2)) {
        double low = mySpl.getDomainAxis().getRange().getLowerBound() -
                     (intervall * 1000);
        double up = mySpl.getDomainAxis().getRange().getUpperBound() -
                    (intervall * 1000);
        mySpl.getDomainAxis().setRange(low, up);
      }
    } // SchiebeLeiste für controls vorhanden.
    else{
      // Wenn das Ende des Messung erreicht wird, wird der Schieberegeler dort gehalten.
      // Wenn in der Messung noch nach vorne verändern werden kan, dann wird sie so lange verschoben.
      // bis der Maximal wert des Selibereglers erreicht wurde.
      if (distanceToUpper < ((intervall * 1000) / 2)) {
          int value = hSlid.getValue();
          // Sclieberegeler nicht am Rand
          if(value < hSlid.getMaximum()){
            hSlid.setValue(++value);
           }//Schieberegeler steht am Rand 
          else{
            double low = mySpl.getDomainAxis().getRange().getLowerBound() +
                         (intervall * 1000);
            double up = mySpl.getDomainAxis().getRange().getUpperBound() +
                        (intervall * 1000);
            mySpl.getDomainAxis().setRange(low, up);
       }
      }
      else if (distanceToLower > -((intervall * 1000) / 2)) {
          int value = hSlid.getValue();
          // Sclieberegeler nicht am Rand
          if(value > hSlid.getMinimum()){
            hSlid.setValue(--value);
           }//Schieberegeler steht am Rand 
          else{
            double low = mySpl.getDomainAxis().getRange().getLowerBound() -
                         (intervall * 1000);
            double up = mySpl.getDomainAxis().getRange().getUpperBound() -
                        (intervall * 1000);
            mySpl.getDomainAxis().setRange(low, up);
       }
      }
    }
  }
  
  /**
   * Methode bewirkt, dass wenn der Schieberegeler verändert wird.
   * das Chart mit verschoben wird.
   */
   public void stateChanged(ChangeEvent e){ 
	 if(!flagMulti){ 
       if(hSlid != null && chart != null){
         int val1 = hSlid.getValue();        
         // Shows a window of 20 items, val1 to val1 + 19. The indexes count series items, which
         // leave out -999 values, as the slider maximum does.
         double valFrom  = chart.getXYPlot().getDataset(0).getXValue(0, val1);
         double valTo    = chart.getXYPlot().getDataset(0).getXValue(0, val1+19);
         chart.getXYPlot().getDomainAxis(0).setRange(valFrom, valTo);
      }
     }
     else{
    	 if(hSlid != null){
    		 
    		 // Compares with flagValSlider to decide the direction and moves every period of
    		 // testSeries by one step. testSeries must be set before the slider is used in overlay
    		 // mode.
    		 if(hSlid.getValue() > flagValSlider){
    			 TimeSeriesCollection dataset = (TimeSeriesCollection) chart.getXYPlot().getDataset(0);
    			 for(int count = 0; count < testSeries.getItemCount(); count++){
                     IntervallPeriode item = (IntervallPeriode) testSeries.getTimePeriod(count);
                     item.setStartDate(item.next().getStart());
                   }
                   // Re-adding makes the collection redraw after the in-place edits.
                   dataset.removeSeries(testSeries);
                   dataset.addSeries(testSeries);
    		 }
    		 else{
    			 TimeSeriesCollection dataset = (TimeSeriesCollection) chart.getXYPlot().getDataset(0);
    			 for(int count = 0; count < testSeries.getItemCount(); count++){
                     IntervallPeriode item = (IntervallPeriode) testSeries.getTimePeriod(count);
                     item.setStartDate(item.previous().getStart());
                   }
                   dataset.removeSeries(testSeries);
                   dataset.addSeries(testSeries);
    		 }
    		 
    		 
    	 }
     }
  
  } 
  
  /**
   * Methode um die Klasse aufzuräumen.
   * Wird bei jeden neuen Setzen eines Charts aufgerufen.
   */
  public void clear(){
	  // The slider field is cleared, so movePlot scrolls the axis of a chart without a slider.
	  if(hSlid != null)
		 hSlid.removeChangeListener(this);
	  hSlid = null;
      if(chartPanel != null){
          chartPanel.removeChartMouseListener(this);
          chartPanel = null;
      }
      if(chart != null){
    	  // Listeners come off before the chart is dropped, so old axes do not call back into this
    	  // panel.
    	  chart.getXYPlot().getDomainAxis().removeChangeListener(this);
    	  chart.getXYPlot().getRangeAxis().removeChangeListener(this);
    	  chart = null;
      }
      markerMapEditing.clear();
      markerMapCompute.clear();
      measurDrulo = null;
              
      actionEditingMarker = null;
      flagMulti = false;
      overlayMap = null;
      exportingMarker = null;
      absoluteMax = 0;
      absoluteMin = 0;
	  
	  // removeAll also removes the slider and the chart panel.
	  this.removeAll();
	  this.updateUI();
  }
  
    /**
     * Erzeugt Chart dataset
     * @return XYDataset
     */
    private XYDataset createDataSet(DruloMesurement[] mesurates) {
    flagMulti = true;
    TimeSeriesCollection dataset = new TimeSeriesCollection();
    OverlaySeries series = null;
    long intervallTimeMillis = -1;
    Date startTime    = null;
    long timeCounter = 0;
    float validFlag = -999;

    // Iteriere alle Messungen
    for(int i = 0; i < mesurates.length; i++){
        float[] values = mesurates[i].getMeasuredValues();
        startTime = mesurates[i].getMeasuredStoreInfo().getStartTime();
        // Step in milliseconds; for example, 1 min gives 60 × 1000 = 60000.
        intervallTimeMillis = mesurates[i].getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds()*1000;
        RegularTimePeriod timePeriod = new IntervallPeriode(startTime, intervallTimeMillis);
        series = new OverlaySeries("", IntervallPeriode.class);

        for (int count = 0; count < values.length; count++) {
            if (values[count] == validFlag) {
                timePeriod = timePeriod.next();
            }
            else{
                // Same /1000 pressure scale as single charts. Overlay charts are always in
                // pressure mode (see setChart).
                series.add(timePeriod, values[count]/1000);
                timePeriod = timePeriod.next();
            }
        }
        series.setDruloMeasurement(mesurates[i]);
        // timeCounter stays 0, so every overlay series starts unshifted.
        series.setTimeOffset(timeCounter);
        dataset.addSeries(series);
        dataset.setDomainIsPointsInTime(false);
    }

    return dataset;
  }
    
  /**
   * Erzeugt Chart dataset
   * @return XYDataset
   */
  private XYDataset createDataSetEKM(DruloMesurement mesurate) {
  flagMulti = false;
  Date startTrigger = null;

  // Holt aus dem MeasurementTemp array aller Messdaten
  float[] values = mesurate.getMeasuredValues();
  
  // Holt die TriggerStartZeit
  startTrigger = mesurate.getMeasuredStoreInfoEKM().getStartTriggerTime();
  
  // Holt die messzeit des Triggers
  int intervall = mesurate.getMeasuredStoreInfoEKM().getIntervallMess()
		  		  							* 100 * mesurate.getMeasuredStoreInfoEKM().getIntervallSave();
  
  RegularTimePeriod timePeriod = null;
  
  // A sub-measurement made by getIntervallMeasureEKM carries CUTED_EKM_MEASUREMENT, so it is
  // plotted straight through without the 500-point trigger split.
  if(mesurate.getPressureSensor() != CUTED_EKM_MEASUREMENT){
	  
	  // Speichert die Anzahl der stellen, an den der Druckssensor die DATEN 
	  // abgeschnitten hat.
	  int cutedPoint = 0;
	  
	  // The first 500 values are the part before the trigger, and index 500 is the trigger point.
	  // This loop only counts how many of them are above the pressure-sensor value; it does not
	  // check their positions. Arrays shorter than 500 throw ArrayIndexOutOfBoundsException here.
	  for(int count = 0; count < 500; count++){
		  if(values[count] > mesurate.getPressureSensor())
			  cutedPoint++;
	  }
	 
	  // Feststellen der neuen Grenze
	  int validCount = mesurate.getMeasuredStoreInfoEKM().getMeasuredValueCount() - cutedPoint;
	  // Loeschwerte (-999) sind keine Punkte der Zeitreihe.
	  for(int count = cutedPoint; count < values.length; count++)
		  if(values[count] == -999) validCount--;

	  // Weil nun kan Limit gesetzt ist, wird der SchiebeRegler mit 
	  // dem Limit Parameter versehen
	  if(hSlid != null){
		  
		  // Wenn Plotpoint Counter größer 20, kann ein Slieder gehalten werden
		  if(validCount > 20)
			  hSlid.setMaximum(validCount - 20);
		  else
			  hSlid.setEnabled(false);
	  }
		  
		  // Kalender setzen um zeit zu ändern
		  GregorianCalendar gc = new GregorianCalendar();
		  gc.setTime(startTrigger);
		  
		  // intervall is in milliseconds (IntervallMess × 100 × IntervallSave; Mess 5, Save 2
		  // gives 1000 ms).
		  int multiTime = 500 - cutedPoint;
		  
		  // Moves the start back so the pre-trigger points that remain end at the trigger time.
		  // For example, cutedPoint 100 and a 1 s step give multiTime 400, so the series starts
		  // 400 s before the trigger.
		  gc.add(Calendar.MILLISECOND, 
					-(intervall * multiTime));
		  
		  timePeriod = new MillisecondIntervallPeriod(gc.getTime(), 
														intervall);
		  
	    String topicName = LocationTransform.getInstance().getLangValue("JChartPanelToolTipText", "Messwert");
	    TimeSeries series = new TimeSeries(topicName, MillisecondIntervallPeriod.class);
	 
		  // Drops the first cutedPoint entries by index, so the pre-trigger part shrinks to 500 −
		  // cutedPoint points.
		  for (int count = cutedPoint; count < 500; count++) {
		    // -999 marks a gap. The period still advances, so later points keep their true time
		    // and the line shows a hole instead of squeezing together.
		    if (values[count] == -999) {
		     
		    	timePeriod = timePeriod.next();
		    }
		    else {
		    	
		    	// Height = value × 100 / (density × g). For example, 1000 with density 1000 gives
		    	// 100000 / 9806.6 ≈ 10.197 m. In pressure mode, 1000 / 1000 = 1.0 on the bar axis.
		    	if(this.chartScaleMode == CHART_SCALE_HEIGHT)
		            series.add(timePeriod, values[count] * 100 / (liquidTight * ACCELERATION_OF_GRAVITY));
		    	else
		    		series.add(timePeriod, values[count]/1000);
		    
		     	timePeriod = timePeriod.next();
		      }
		  }
		  
		 // The part after the trigger restarts at the trigger time itself. It does not continue
		 // from the pre-trigger period, so both parts meet at the trigger.
		 timePeriod = new MillisecondIntervallPeriod(startTrigger, intervall); 
		  
		 for (int count = 500; count < values.length; count++) {
			    if (values[count] == -999) {
			     
			    	timePeriod = timePeriod.next();
			    }
			    else {
			    	
			    	if(this.chartScaleMode == CHART_SCALE_HEIGHT)
			            series.add(timePeriod, values[count] * 100 / (liquidTight * ACCELERATION_OF_GRAVITY));
			    	else
			    		series.add(timePeriod, values[count]/1000);
			    
			     	timePeriod = timePeriod.next();
			      }
		 }
		 TimeSeriesCollection dataset = new TimeSeriesCollection();
		 dataset.addSeries(series);
		 dataset.setDomainIsPointsInTime(true);
		 return dataset;
    }
	timePeriod = new MillisecondIntervallPeriod(startTrigger, intervall); 
    
    String topicName = LocationTransform.getInstance().getLangValue("JChartPanelToolTipText", "Messwert");
    TimeSeries series = new TimeSeries(topicName, MillisecondIntervallPeriod.class);
 
	  for (int count = 0; count < values.length; count++) {
	    if (values[count] == -999) {
	     
	    	timePeriod = timePeriod.next();
	    }
	    else {
	    	
	    	if(this.chartScaleMode == CHART_SCALE_HEIGHT)
	            series.add(timePeriod, values[count] * 100 / (liquidTight * ACCELERATION_OF_GRAVITY));
	    	else
	    		series.add(timePeriod, values[count]/1000);
	    
	     	timePeriod = timePeriod.next();
	      }
	  }
	 TimeSeriesCollection dataset = new TimeSeriesCollection();
	 dataset.addSeries(series);
	 dataset.setDomainIsPointsInTime(true);
	 return dataset;
	  
}

private XYDataset createDataSetZKM(DruloMesurement mesurate) {
	  flagMulti = false;
	  
	  Date startTime    = null;

	  // Holt aus dem MeasurementTemp array aller Messdaten
	  float[] values = mesurate.getMeasuredValues();
	  
	  // Holt die StartZeit der Messung
	  startTime = mesurate.getMeasuredStoreInfo().getStartTime();
	  
	  // Holt das Messintervall in Millisekunden
	  long intervallTimeMillis = mesurate.getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds()*1000;
      
	  RegularTimePeriod timePeriod = new IntervallPeriode(startTime, intervallTimeMillis);
	  
	  String topicName = LocationTransform.getInstance().getLangValue("JChartPanelToolTipText", "Messwert");
	    TimeSeries series = new TimeSeries(topicName, IntervallPeriode.class);
	 
	  for (int count = 0; count < values.length; count++) {
	    if (values[count] == -999) {	     
	    	timePeriod = timePeriod.next();
	    }
	    else {
	    	if(this.chartScaleMode == CHART_SCALE_HEIGHT)
	            series.add(timePeriod, values[count] * 100 / (liquidTight * ACCELERATION_OF_GRAVITY));
	    	else
	    		series.add(timePeriod, values[count]/1000);    	
	     	timePeriod = timePeriod.next();
	      }
	  }
	 TimeSeriesCollection dataset = new TimeSeriesCollection();
	 dataset.addSeries(series);
	 dataset.setDomainIsPointsInTime(true);
	 return dataset;  
}
    
  /**
   * Erzeugt den finalen Chart.
   *
   * @return JFreeChart
   * @param dataset XYDataset
   */
  private JFreeChart createChart(XYDataset dataset) {
  String range = "";
  if(chartScaleMode == CHART_SCALE_PREASSURE)
	  range = LocationTransform.getInstance().getLangValue("JChartPanelRangeText", "Druck ( Bar )");
  if(chartScaleMode == CHART_SCALE_HEIGHT)
	  range = LocationTransform.getInstance().getLangValue("JChartPanelRangeTextHeight", "Höhe ( Meter )");
	  
  String domain = LocationTransform.getInstance().getLangValue("JChartPanelDomainText", "Zeit");
  if(!flagMulti){
    JFreeChart chart = ChartFactory.createTimeSeriesChart("",
        domain,
        range,
        dataset,
        false,
        true,
        false);

    final XYPlot plot = chart.getXYPlot();
    final XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer)plot.getRenderer();

    // Circle of diameter 4 centred on each point.
    renderer.setSeriesShape(0, new Ellipse2D.Double(-2, -2, 4, 4));
      renderer.setSeriesPaint(0, Color.BLUE);
      renderer.setBaseShapesVisible(messpunkte);
      renderer.setToolTipGenerator(
          new StandardXYToolTipGenerator(
          StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT,
          new SimpleDateFormat(" dd.MM.yy | HH:mm:ss "), new DecimalFormat(" ##,###.### ")));

      NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
     // Range labels always have three decimals, in both bar and metre mode.
     rangeAxis.setNumberFormatOverride(new DecimalFormat("###.000"));

     Font fonty = rangeAxis.getTickLabelFont();
     rangeAxis.setTickLabelFont(new Font("Arial", Font.BOLD, fonty.getSize()));

     DateAxis axis = (DateAxis) plot.getDomainAxis(0);

     fonty = axis.getTickLabelFont();
     axis.setTickLabelFont(new Font("Arial", Font.BOLD, fonty.getSize()));
     
     // Zeigt bei Datasets mit mindestens 20 Werten nur die ersten 20 Werte an,
     // sonst alle Werte.
     if(dataset.getItemCount(0) < 20){
       if(dataset.getItemCount(0) != 1){
        double min = ((TimeSeriesCollection)dataset).getStartX(0, 0).doubleValue();
        double max = ((TimeSeriesCollection)dataset).getStartX(0, dataset.getItemCount(0) - 1)
            .doubleValue();
        axis.setRange(min, max);
       }
     }else{
       // 20 or more items: the first window is items 0 to 19, the same width that stateChanged
       // keeps while sliding.
       double min = ((TimeSeriesCollection) dataset).getStartX(0, 0).doubleValue();
       double max = ( (TimeSeriesCollection) dataset).getStartX(0, 19)
                    .doubleValue();
       axis.setRange(min, max);
     }

     plot.setDomainAxis(0, axis);
     plot.mapDatasetToDomainAxis(0, 0);

    chart.removeLegend();

    return chart;
  }
  else{
    JFreeChart chart = ChartFactory.createTimeSeriesChart("",
        domain,
        range,
        dataset,
        false,
        true,
        false);

    final XYPlot plot = chart.getXYPlot();
    final XYLineAndShapeRenderer renderer = (XYLineAndShapeRenderer)plot.getRenderer();

    int seriesCount = dataset.getSeriesCount();
    Random rand = new Random();
    int red = 0;
    for (int i = 0; i < seriesCount; i++) {
      // nextInt(255) gives 0–254 per channel, and colours are random, so they change on every
      // rebuild.
      red = rand.nextInt(255);
      int green = rand.nextInt(255);
      int blue = rand.nextInt(255);
      renderer.setSeriesShape(i, new Ellipse2D.Double(-2, -2, 4, 4));
      renderer.setSeriesPaint(i, new Color(red,green,blue));

      OverlaySeries series = (OverlaySeries)((TimeSeriesCollection)dataset).getSeries(i);
      // Each label is anchored at the series' last point, so the series must not be empty.
      double x = series.getDataItem(series.getItemCount()-1).getPeriod().getStart().getTime();
      double y = series.getDataItem(series.getItemCount()-1).getValue().doubleValue();
      XYTextAnnotation ta = new XYTextAnnotation("Drulo Nr. " + 
                                                 series.getDruloMeasurement().getDruloSerialNumber() + 
                                                 ": " + 
                                                 series.getDruloMeasurement().getIdentifier(), x, y);
      ta.setTextAnchor(TextAnchor.BOTTOM_LEFT);
      plot.addAnnotation(ta);
    }
    
    renderer.setBaseShapesVisible(messpunkte);
    renderer.setToolTipGenerator(
        new StandardXYToolTipGenerator(
        StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT,
        new SimpleDateFormat(" dd.MM.yy | HH:mm:ss "), new DecimalFormat(" ##,###.### ")));

    NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
   rangeAxis.setNumberFormatOverride(new DecimalFormat("###.000"));
   plot.mapDatasetToDomainAxis(0, 0);

    return chart;
  }
  }

  /**
   * Ermittelt die übergebene Koordinate der Maus auf dem Chart
   * @param event MouseEvent
   * @return Point2D.Double
   */
  private Point2D.Double getCharCoordinates(MouseEvent event) {
    // get the screen coordinates of the mouse event
    int x = event.getX();
    int y = event.getY();

  // convert those to Java2D coordinates
    Point2D pointJava2D = chartPanel.translateScreenToJava2D(new Point(x, y));

  // now we need to convert these to data coordinates...
    XYPlot myPlot = (XYPlot)chart.getPlot();
    ValueAxis domainAxis = myPlot.getDomainAxis();
    ValueAxis rangeAxis = myPlot.getRangeAxis();

  // get the data area as drawn onto the chart panel and the location
  // of the axes...
  Rectangle2D areaRect = chartPanel.getChartRenderingInfo().getPlotInfo().getDataArea();
    RectangleEdge domainAxisEdge = myPlot.getDomainAxisEdge();
    RectangleEdge rangeAxisEdge = myPlot.getRangeAxisEdge();

  // with the axes info, we can translate Java2D to data
  // coordinates...
  double dataX = domainAxis.java2DToValue(pointJava2D.getX(),
                                            areaRect,
                                            domainAxisEdge);
    // dataY is computed but callers only use the x value.
    double dataY = rangeAxis.java2DToValue(pointJava2D.getY(),
                                             areaRect,
                                             rangeAxisEdge);

    return new Point2D.Double(dataX, dataY);
  }

  // Methoden um das Gtui zu steueren.

  /**
   * Soll die IntervallPunkte mit einem Point markieren, oder nicht.
   *
   * @param messpunkte boolean
   */
  public void showMesspunkte(boolean messpunkte){
   this.messpunkte = messpunkte;
  }
  
  public void showLimitMarker(boolean limit){
	  this.limitMarker = limit;
  }

  /**
   * Stellt den Gui Modus auf Auswahl der messintervalle ein.
   *
   * @param editingMode boolean
   */
  public void setEditingMode(boolean editingMode){
   this.editingMode = editingMode;

   if(!this.editingMode){
     XYPlot mySpl = (XYPlot)chart.getPlot();
     mySpl.setDomainCrosshairVisible(false);
     if(target != null){
       mySpl.clearDomainMarkers();

       for (Iterator it = markerMapEditing.values().iterator(); it.hasNext(); ) {
         IntervalMarker temp = (IntervalMarker) it.next();
        mySpl.addDomainMarker(temp, Layer.BACKGROUND);
       }
       target = null;
     }

     if(actionEditingMarker != null)
      actionEditingMarker.actionPreformedGetEditingMarker(getIntervallMeasurements());

   }else{
     XYPlot mySpl = (XYPlot)chart.getPlot();
     mySpl.setDomainCrosshairVisible(true);
   }

  }


  /**
   * Setzt den Gui Mode für das Einführen iner Druckdifferenz für intervalle der Messung.
   *
   * @param computingMode boolean
   */
  public void setComputingMode(boolean computingMode){
    this.computingMode = computingMode;

    if (!this.computingMode) {
      XYPlot mySpl = (XYPlot) chart.getPlot();
      mySpl.setDomainCrosshairVisible(false);
      mySpl.clearDomainMarkers();
      markerMapCompute.clear();

      target = null;
    }
    else {
      XYPlot mySpl = (XYPlot) chart.getPlot();
      mySpl.setDomainCrosshairVisible(true);
    }
  }

  /**
   * Setzt den Exportmodus im Chart.
   *
   * @param exportingMode boolean
   */
  public void setExportingMode(boolean exportingMode){
    
      this.exportingMode = exportingMode;

      if (!this.exportingMode) {
        XYPlot mySpl = (XYPlot) chart.getPlot();
        mySpl.setDomainCrosshairVisible(false);
        mySpl.clearDomainMarkers();

        target = null;
        exportingMarker = null;

        // Zugriff zum setzten der Export Feldes.
        if(actionEditingMarker != null)
        	actionEditingMarker.actionPreformedSetExportEnabled(false);
      } 
      else {
        XYPlot mySpl = (XYPlot) chart.getPlot();
        mySpl.setDomainCrosshairVisible(true);
      }
      
    }

  /**
   * Flag ob das Chart im Editier Modus ist.
   *
   * @return boolean
   */
  public boolean isEditingMode(){
   return editingMode;
  }

  /**
   * Gibt einen Wert zurück ob das Chart durch den "Berechnen" Modus momentan in diesen ist.
   *
   * @return boolean
   */
  public boolean isComputingMode(){
   return computingMode;
  }
  
  /**
   * Ermittelt ob sich Chart momentan im exporting Mode befindet.
   *
   * @return boolean
   */
  public boolean isExportingMode(){
   return exportingMode;
  }
  
  /**
   * Flag um zu ermitteln ob das Chart Messpunkte anzeigt, oder nicht.
   *
   * @return boolean
   */
  public boolean isMesspunkte(){
   return this.messpunkte;
  }

  /**
   * Flag um Festzustellen ob schon Messmarkierungen gesetzt sind.
   *
   * @return boolean
   */
  public boolean isEditingMakerSet(){
    if(markerMapEditing.isEmpty()){
      return false;
    }
    else
      return true;
  }

  /**
   * Flag um Festzustellen ob Marker zum Exportieren gesetzt sind.
   *
   * @return boolean
   */
  public boolean isExportMakerSet(){
    // Returns true when export mode is off or no half-picked range is pending.
    if(!exportingMode || target == null){
      return true;
    }
    else
      return false;
  }

  /**
   * Flag um Festzustellen ob berechnete marker gesetzt sind.
   *
   * @return boolean
   */
  public boolean isComputingMakerSet(){
      // Values at or below -1000000000 are treated as "not computed".
      if(measurDrulo.getPressureDelte() > -1000000000){
        return true;
      }
      else
      return false;
  }

  
/**
 * Holt die Druckdaten für den Consolenexport.
 *
 * @return ExportOverlayDruloMeasurment[]
 */
public ExportOverlayDruloMeasurment[] getExportIntervallMeasurement(){

   if(exportingMarker != null && exportingMode){
     
     IntervalMarker maker = this.exportingMarker;
     Date start = new Date((long)maker.getStartValue());
     Date stop = new Date((long)maker.getEndValue());
     
     TimeSeriesCollection dataset = (TimeSeriesCollection) chart.getXYPlot().getDataset(0);
     List<OverlaySeries> seriesList = (List<OverlaySeries>) dataset.getSeries();
     ExportOverlayDruloMeasurment[] druloAray = new ExportOverlayDruloMeasurment[dataset.getSeriesCount()];

     int counterMess = 0;
     
     for(OverlaySeries value : seriesList){
       
       IntervallPeriode item = (IntervallPeriode) value.getDataItem(0).getPeriod();
       float[] druloValues = value.getDruloMeasurement().getMeasuredValues();
       long intervall = item.getIntervallTime();
       
       int startCounter = 1;
       double startMillis = -1;
       int stopCounter = 0;
       double stopMillis = 0;
       
       Date starterDate = item.getStartDate();
       
       for(int count = 0; count < druloValues.length; count++){
         // Sample times are rebuilt from the first period plus count steps. Indexes include -999
         // values, so they match the raw array used by arraycopy.
         double pointTime = starterDate.getTime() + (intervall * count);
         if(start.getTime() < pointTime && pointTime < stop.getTime()){
           if(startMillis == -1){
             startMillis = pointTime;
             startCounter = count;
           }
           stopCounter = count;
           stopMillis = pointTime;
         }         
       }
       
       // Length is stopCounter − startCounter + 1. When no sample falls in the range, start 1 and
       // stop 0 give length 0, and that series leaves its array slot null.
       float[] tempDrulo = new float[(stopCounter - startCounter) +1];
       
       if(tempDrulo.length > 0){
         
         System.arraycopy(druloValues, 
                                      startCounter, 
                                      tempDrulo, 
                                      0, 
                                        tempDrulo.length);
         
         DruloMesurement mess = value.getDruloMeasurement();
         
         
         // neues intervall setzten
         DruloIntervalTime myTime = new DruloIntervalTime();
         myTime.setHour(mess.getMeasuredStoreInfo().getIntervallTime().getHour());
         myTime.setMinute(mess.getMeasuredStoreInfo().getIntervallTime().getMinute());
         myTime.setSecond(mess.getMeasuredStoreInfo().getIntervallTime().getSecond());
    
         // Mess Info Setzten
         // Start- und Endindex werden hier auf -1 gesetzt.
	    	 DruloMeasuredStoreInfo info = new DruloMeasuredStoreInfo(new Date((long)startMillis), 
	 				 																new Date((long)stopMillis),					
	 				 																myTime,
							    													-1,
							    													-1,
							    													tempDrulo.length,
							    													mess.getMeasuredStoreInfo().getBatteryVoltage(),
							    													mess.getMeasuredStoreInfo().getAirPressureStart(),
							    													mess.getMeasuredStoreInfo().getAirPressureStop());
    
    	 DruloMesurement drm = new DruloMesurement(info, tempDrulo);
         drm.setDruloSerialNumber(mess.getDruloSerialNumber());
         drm.setIdentifier(mess.getIdentifier());
         drm.setInfo(mess.getInfo());
         drm.setPressureDelte(mess.getPressureDelte());
         drm.setPressureEnd(mess.getPressureEnd());
         drm.setPressureStart(mess.getPressureStart());
         drm.setPressureSensor(mess.getPressureSensor());
         
         druloAray[counterMess] = new ExportOverlayDruloMeasurment(drm, value.getTimeOffset());
        
         counterMess++;
       }
     }
     return druloAray;
   }

   return null;
 }  
 

  /**
   * Methode um aus den Editier-Markern Messdaten zur verfeigung zu stellen.
   * Da keine Marker zum Editiern gesetzte wurden währen wird null zurückgegeben.
   *
   * @return DruloMesurement[]
   */
  public DruloMesurement[] getIntervallMeasurements() {
	  if(measurDrulo != null){
		// Holt die binären messdaten und erzeugt daraus ein Messdaten ojject
		  if(measurDrulo.getMeasuredStoreInfo() != null){
			 // Es handelt sich um eine ZKM Messung, weil MeasuredStoreInfo nicht null ist. 
			  return this.getIntervallMeasureZKM(measurDrulo.getMeasuredStoreInfo());
		  }
		  else if(measurDrulo.getMeasuredStoreInfoEKM() != null){
			  // Es handelt sich um eine EKM Messung, weil MeasuredStoreInfo null und MeasuredStoreInfoEKM nicht null ist. 
			  return this.getIntervallMeasureEKM(measurDrulo.getMeasuredStoreInfoEKM());
		  }            
      }
      return null;
  }
  
  	/**
  	 * Methode um aus den Editier-Markern Messdaten zur verfeigung zu stellen.
  	 * Diese Methode wertet Messungen für Zkm module aus.
  	 * Da keine Marker zum Editiern gesetzte wurden währen wird null zurückgegeben.
  	 * 
  	 * @param info DruloMeasuredStoreInfo, welche von der originalen zur auswahl stehenden Messung
  	 * genutzt werden soll.
  	 * @return DruloMesurement[]
  	 */
  private DruloMesurement[] getIntervallMeasureZKM(DruloMeasuredStoreInfo info) {
	  
	  if(!markerMapEditing.isEmpty() && info != null){

	    int intervallCount = markerMapEditing.size();
	    DruloMesurement[] mess = new DruloMesurement[intervallCount];

	    Date start = info.getStartTime();
	    long intervallTimeMillis = (long) this.intervall * 1000;
	    
	    // Zum Zählen der For-Each number;
	    int setCounter = 0;

	    ArrayList myKeyList = new ArrayList(markerMapEditing.keySet());
	    Collections.sort(myKeyList);

	    Iterator it = myKeyList.iterator();
        
	    IntervalMarker tempMarker = null;
	    PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
	    // All sub-measurements of one call are created inside one transaction. druloMeasureCount
	    // rises once per copy, so each gets a new Sub-number.
	    pm.currentTransaction().begin();
	      
	    while (it.hasNext()) {
	        Integer key = (Integer) it.next();
	        tempMarker = (IntervalMarker) markerMapEditing.get(key);

	        float[] values = this.measurDrulo.getMeasuredValues();

	        long startCounter = -1;
	        double stopCounter = 0;

	        Date markStart = new Date((long) tempMarker.getStartValue());
	        Date markStop = new Date( (long) tempMarker.getEndValue());

	        int markerIndexStart = 0;
	        int markerIndexEnd = 0;

	        for (int count = 0; count < values.length; count++) {

	          double time = start.getTime() +
	                        (intervallTimeMillis * count);
	          
	          // Strict comparison: samples exactly on a marker edge are not included.
	          if (markStart.getTime() < time && time < markStop.getTime()) {
	            if (startCounter == -1){
	              startCounter = (long) time;
	              markerIndexStart = count;
	            }
	            stopCounter = time;
	            markerIndexEnd = count;
	          }
	        }

	        // Temporärer Messwertpuffer.
	        float[] tempValue = new float[markerIndexEnd - markerIndexStart + 1];
	        // Unnötige Unterteliungen fallen weg.
	        if(startCounter != -1){
	        // Kopiere den relevanten Datensatz in den Teilmessungssatz.
	        System.arraycopy(values, markerIndexStart, tempValue, 0, tempValue.length);

	        // neues intervall setzten
	        DruloIntervalTime myTime = new DruloIntervalTime();
	        myTime.setHour(measurDrulo.getMeasuredStoreInfo().getIntervallTime().getHour());
	        myTime.setMinute(measurDrulo.getMeasuredStoreInfo().getIntervallTime().getMinute());
	        myTime.setSecond(measurDrulo.getMeasuredStoreInfo().getIntervallTime().getSecond());
           
	        // Mess Info Setzten
	        // Start- und Endindex werden hier auf -1 gesetzt.
		    	 DruloMeasuredStoreInfo infoKopie = new DruloMeasuredStoreInfo(new Date(startCounter), 
		    			 								new Date((long)stopCounter),
		    			 								myTime, 
	                    								-1,
	                    								-1,
	                    								tempValue.length,
	                    								this.measurDrulo.getMeasuredStoreInfo().getBatteryVoltage(),
	                    								this.measurDrulo.getMeasuredStoreInfo().getAirPressureStart(),
	                    								this.measurDrulo.getMeasuredStoreInfo().getAirPressureStop());
	        
	        // Flasche dichte nicht vergessen.
	        infoKopie.setLiquidTight(this.measurDrulo.getMeasuredStoreInfo().getLiquidTight());
	        // Und vor allen die ANzeigeart, in oder Hv.
	        infoKopie.setChartScaleMode(this.measurDrulo.getMeasuredStoreInfo().getChartScaleMode());
	        
	        DruloMesurement messKopie = new DruloMesurement(infoKopie,
	                                                        tempValue);
	        messKopie.setDruloSerialNumber(measurDrulo.getDruloSerialNumber());
	        messKopie.setPressureSensor(measurDrulo.getPressureSensor());
	        messKopie.setInfo(measurDrulo.getInfo());

	        // Identifire wird gesetzt.
	        messKopie.setIdentifier(getSubMeasurementIdentifire(startCounter));

	        // zur finalen Messungsvariable hinzufügen.
	        mess[setCounter] = messKopie;

	        setCounter++;

	        //Erhöht den aktuellen SubMessungzähler
	        druloMeasureCount++;
	      }
	    }
	    pm.currentTransaction().commit();

	    return mess;
	}
	return null;
  		  
  }
  
  /**
	 * Methode um aus den Editier-Markern Messdaten zur verfeigung zu stellen.
	 * Diese Methode wertet Messungen für Ekm module aus.
	 * Da keine Marker zum Editiern gesetzte wurden währen wird null zurückgegeben.
	 * 
	 * @param info DruloMeasuredStoreInfoEKM, welche von der originalen zur auswahl stehenden Messung
	 * genutzt werden soll.
	 * @return DruloMesurement[]
	 */
private DruloMesurement[] getIntervallMeasureEKM(DruloMeasuredStoreInfoEKM info) {
	  
	  if(!markerMapEditing.isEmpty() && info != null){
		  long startCounter = 0;
		  long stopCounter = 0;
		  
		  // Zum Zählen der For-Each number;
		  int setCounter = 0;
		  
		  int intervallCount = 0;
		  
		  //Messdaten holen für jeden Marker
		  float values[];
		  
		  XYDataset dataset = chart.getXYPlot().getDataset();
		  for(int i = 0; i < dataset.getSeriesCount(); i++)
			  intervallCount += dataset.getItemCount(i);
		  
		  DruloMesurement[] mess = new DruloMesurement[markerMapEditing.size()];
		   
		    ArrayList myKeyList = new ArrayList(markerMapEditing.keySet());
		    Collections.sort(myKeyList);

		    Iterator it = myKeyList.iterator();
	        
		    IntervalMarker tempMarker = null;
		    PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		    pm.currentTransaction().begin();
		      
		    while (it.hasNext()) {
		        Integer key = (Integer) it.next();
		        tempMarker = (IntervalMarker) markerMapEditing.get(key);
		        
		        // Startzeit für jeden Marker neu ermitteln
		        startCounter = 0;
		        
		        int markerIndexEnd = 0;
		        
		        double markerStart = tempMarker.getStartValue();
		        double markerEnd = tempMarker.getEndValue();
		        
		        // EKM copies are taken from the plotted series, not the raw array. Values are
		        // turned back into pressure (mbar) from the scale of the series.
		        values = new float[intervallCount];
		        
		        for(int count = 0; count < intervallCount; count++){
		        	double time = dataset.getXValue(0, count);
		        	if(markerStart < time && time < markerEnd){
		        		if(chartScaleMode == CHART_SCALE_HEIGHT)
		        			values[markerIndexEnd] = (float)(dataset.getYValue(0, count) * liquidTight * ACCELERATION_OF_GRAVITY / 100);
		        		else
		        			values[markerIndexEnd] = (float)(dataset.getYValue(0, count) * 1000);
		        		// startCounter 0 means not yet set. The first matching time becomes the
		        		// trigger time of the copy.
		        		if(startCounter == 0)
		        			startCounter = (long)time;
		        		stopCounter = (long)time;
		        		markerIndexEnd++;
		        	}
		        }
		        // Markers that cover no point produce no copy, and their slot in mess stays null.
		        if(markerIndexEnd > 0){
		        	float[] editedDaten = new float[markerIndexEnd];
		        	System.arraycopy(values, 0, editedDaten, 0, markerIndexEnd); 
		        
			        DruloMeasuredStoreInfoEKM infoKopie = new DruloMeasuredStoreInfoEKM();
		            
	            	infoKopie.setStartTime(info.getStartTime());
				    infoKopie.setEndTime(info.getEndTime());
				    infoKopie.setStartTriggerTime(new Date(startCounter));
				    infoKopie.setEndTriggerTime(new Date(stopCounter));
				    infoKopie.setLimitMin(info.getLimitMin());
				    infoKopie.setLimitMax(info.getLimitMax());
				    infoKopie.setBatteryVoltage(info.getBatteryVoltage());
				    infoKopie.setExternalBatteryVoltage(info.getExternalBatteryVoltage());
				    infoKopie.setStartPointerAddress(0);
				    infoKopie.setEndPointerAddress(0);
				    infoKopie.setMeasuredValueCount(editedDaten.length);
				    infoKopie.setIntervallMess(info.getIntervallMess());
				    infoKopie.setIntervallSave(info.getIntervallSave());
				    infoKopie.setLfdTriggerNr(info.getLfdTriggerNr());
				            
				    DruloMesurement messKopie = new DruloMesurement(infoKopie,
					                                                editedDaten);
				    messKopie.setDruloSerialNumber(measurDrulo.getDruloSerialNumber());
				    // Die Teilmessung wird nicht noch einmal durch den Drucksensor beschnitten.
				    messKopie.setPressureSensor(CUTED_EKM_MEASUREMENT);
				    messKopie.setInfo(measurDrulo.getInfo());

				    // Identifire wird gesetzt.
				    messKopie.setIdentifier(getSubMeasurementIdentifire(startCounter));

				    // zur finalen Messungsvariable hinzufügen.
				    mess[setCounter] = messKopie;

				    setCounter++;

				    //Erhöht den aktuellen SubMessungzähler
				    druloMeasureCount++;
		        }
		    }
		    pm.currentTransaction().commit();
		    return mess;
		  }
		  return null;
	  
}

  /**
   * Erzeugt einen String aus aktuallen Datum und der
   * akuellen druloMeasureCount zahl mit der man die gesamte Messung unterteilt hat. Zusätzlich
   * Wird in die übergenene Zahl in einen String umgebaut, welche einen
   * ms wert vom Datum darstellen.
   *
   * @param startTime long
   * @return String
   */
    private String getSubMeasurementIdentifire(long startTime) {

      String bezeichner = measurDrulo.getIdentifier();
      DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

      // The identifier must contain ':'; without it, substring throws.
      String mainMess = bezeichner.substring(0, bezeichner.indexOf(":"));
      // For example, "A7: …" with count 3 becomes "A7/Sub-3: " followed by the short date and
      // time.
      bezeichner = mainMess + "/Sub-" + druloMeasureCount;
      bezeichner = bezeichner + ": " + dateFormat.format( (new Date(startTime)));

      return bezeichner;
  }

    /**
     * Methode die zwei Druck zeitpunkte Miteinander verrechnet.
     *
     * @param start double
     * @param end double
     * @return double
     */
    private double getMiddelFromPreassure(double start, double end){
      int gesMess = 0;
      XYDataset dataset = chart.getXYPlot().getDataset();
      for (int i = 0; i < dataset.getSeriesCount(); i++)
        gesMess += dataset.getItemCount(i);

      double average = 0;
      double counter = 0;
      double myStart = 0;
      double myEnd = 0;
      // gesMess sums items over all series, but only series 0 is read, so this assumes a single
      // series.
      for(int count = 0; count < gesMess; count++){
        myStart = dataset.getXValue(0, count);
        myEnd = dataset.getXValue(0, count);
        // Both bounds are strict, so points exactly on a marker edge are left out. myStart and
        // myEnd are the same x value.
        if(start < myStart && myEnd < end){
          average += dataset.getYValue(0, count);
          counter++;
        }
      }
      if(counter > 0)
        average /= counter;
      else
        average = 0;

      // Scaled back by 1000 to the raw units that setPressureStart stores. No point inside the
      // interval gives 0.
      return (average * 1000);
    }

    /**
     * Fügt eine Beschreibung der Messung dem Gui Panel hinzu. Es wird davor aber überprüft,
     * ob ein exakt die gleich eine anotation in dem chart schon benutzt wird.
     *
     * @param measurement DruloMesurement
     */
    public void addChartDiscription(DruloMesurement measurement){

     XYPlot mySplo = chart.getXYPlot();
     String discription = buildChartDiscription(measurement);

     // Rebuilt only when the text changed. clearAnnotations removes every other annotation as
     // well.
     if(!anotationDiscription.equals(discription)){
       anotationDiscription = discription;
       mySplo.clearAnnotations();

       // Die Anmerkung wird mittig über die Messung
       // und in den höchsten punkt hinein gesetzt.
       double start = mySplo.getDataset().getX(0, 0).doubleValue();
       double end = mySplo.getDataset().getX(0, mySplo.getDataset().getItemCount(0)-1).doubleValue();
       
       // Midpoint of the first and last x. For example, 1000 and 5000 give 3000.
       double xPosition = start + (end - start)/2;
       
       // Ermittelt höchsten Punkt 
       XYDataset data = mySplo.getDataset();
       int anzahl = data.getItemCount(0);
       double yPosition = 0;

       // yPosition starts at 0, so with all values negative the label sits at 0.
       for(int count = 0; count < anzahl; count++){
	   if(yPosition < data.getYValue(0, count))
		   yPosition = data.getYValue(0, count);
       }
      
       XYTextAnnotation ta = new XYTextAnnotation(discription, xPosition, yPosition);
       ta.setTextAnchor(TextAnchor.CENTER);
       
       mySplo.addAnnotation(ta);

    }
  
}
  
  /**
   * Baut eine Beschreibung aus den übergebenen Messdaten tail.
   *
   * @param measurement DruloMesurement
   * @return String
   */
  private String buildChartDiscription(DruloMesurement measurement){
	if(measurement != null){  
	  StringBuffer bui = new StringBuffer();
	  // Deklariert ein dateFormate
	  DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

	  // holt die messzeit aus dem pbjekt
	  Date time = null;
	  if(measurement.getMeasuredStoreInfo() != null){
		  time = measurement.getMeasuredStoreInfo().getStartTime();
	  }else if(measurement.getMeasuredStoreInfoEKM() != null){
		  time =  measurement.getMeasuredStoreInfoEKM().getStartTriggerTime();
	  }
      
	  if(time != null){
		  bui.append(LocationTransform.getInstance().getLangValue("JChartPanelDiscriptionText", "Messzeit: "));
		  bui.append(dateFormat.format(time));
		  bui.append(";");
	  }
      // holt den start druck aus dem object
      float startP = measurement.getPressureStart();
      // Negative values are treated as unset and left out of the description.
      if(startP > -1)
        bui.append(" [max p: ").append(startP).append(";");

      // holt den stop druck aus dem object
      float stopP = measurement.getPressureEnd();
      if(stopP > -1)
        bui.append(" min p: ").append(stopP).append(";");

      // holt den delte druck aus dem object
      float deltaP = measurement.getPressureDelte();
      if(deltaP > -1)
        bui.append(" delta p: ").append(deltaP).append("]");


      return bui.toString();
	}
	return "";
  }
  
  /**
   * Löscht alle zum Editieren gesetzte Marker
   */
  public void removeEditingMarker(){
    // Needs a chart; removes every domain marker, including compute and export ones.
    XYPlot mySpl = (XYPlot) chart.getPlot();
    mySpl.clearDomainMarkers();
    markerMapEditing.clear();
    target = null;
  }
  
  public int printChart(Graphics graphics,
          PageFormat pageFormat,
          int pageIndex){
	  
	  // Printing goes through the chart panel, so it needs a chart to be set.
	  return chartPanel.print(graphics, pageFormat, pageIndex);
	  
  }
  
  /**
   * Adjusts an {@link Axis} to the desired range
   * @param axis Axis which is to be adjusted
   * @param range Actual range of the axis
   * @param factor Desired new range relative to the old range
   * @param keep Point of the current range that should be kept
   */
  private void adjustRange(ValueAxis axis, Range range, double factor, double keep) {
	  if(axis == null || range == null)
		  return;
	  
	  //Determine possible range
	  double lowerBound = range.getLowerBound() - range.getLength() * axis.getLowerMargin();
	  double upperBound = range.getUpperBound() + range.getLength() * axis.getUpperMargin();
	  
	  //Determine boundaries of new range
	  double adjustment = axis.getRange().getLength() * factor / 2;
	  double adjustedLowerBound = keep - adjustment;
	  double adjustedUpperBound = keep + adjustment;
	  
	  //Limit boundaries to possible range
	  if(adjustedLowerBound < lowerBound){
		  // When the lower bound is clamped, the window moves right and keeps its width.
		  adjustedUpperBound += (lowerBound - adjustedLowerBound);
		  adjustedLowerBound = lowerBound;
	  }
	  if(adjustedUpperBound > upperBound){
		  // Shifts left, but never past the lower limit, so a window wider than the possible range
		  // is cut to it.
		  adjustedLowerBound = Math.max(adjustedLowerBound - (adjustedUpperBound - upperBound), lowerBound);
		  adjustedUpperBound = upperBound;
	  }
	  
	  //Adjust range
	  axis.setRange(new Range(adjustedLowerBound, adjustedUpperBound));
  }
  
  /**
   * Zooms the displayed charts display area to the data range
   */
  public void zoomToAutorange(){
	  JFreeChart chart = chartPanel.getChart();
	  if (chart == null || !(chart.getPlot() instanceof XYPlot)){
		  return;
	  }
	// Turning auto range back on replaces the fixed windows set by the slider or movePlot.
	chart.getXYPlot().getDomainAxis().setAutoRange(true);
	chart.getXYPlot().getRangeAxis().setAutoRange(true);
  }
  
  /**
   * Resize the x-Axis around the current x position by the passed factor.
   * Uses real-time data to be called from mouse-events
   * @param factor Factor by which the x-axis should be multiplied
   */
  public void zoomHorizontal(double factor){
	  JFreeChart chart = chartPanel.getChart();
	  ChartRenderingInfo chartRenderinginfo = chartPanel.getChartRenderingInfo();
	  
	  //current position of the mouse
	  double currentX = chartRenderinginfo.getPlotInfo().getDataArea().getCenterX();
	  if (!(chart.getPlot() instanceof XYPlot)){
		  return;
	  }
	  XYPlot xyPlot = (XYPlot)chart.getPlot();
	  ValueAxis xAxis = xyPlot.getDomainAxis();
	  
	  if (xAxis == null) {
		  return;
	  }
	  
	  //recalculate visible x Axis
	  double zoomRelative = xAxis.java2DToValue((float)currentX, chartRenderinginfo.getPlotInfo().getDataArea(), xyPlot.getDomainAxisEdge());
	  
      // A factor of exactly 1 changes nothing.
      if (factor < 1) {
          xAxis.resizeRange(factor, zoomRelative);
      } else if (factor > 1) {
          xAxis.resizeRange(factor, zoomRelative);
      }
	  
  }
  
  /**
   * Resize the y-Axis around the current y position by the passed factor.
   * Uses real-time data to be called from mouse-events
   * @param factor Factor by which the y-Axis should be multiplied
   */
  public void zoomVertical(double factor){
	  JFreeChart chart = chartPanel.getChart();
	  ChartRenderingInfo chartRenderinginfo = chartPanel.getChartRenderingInfo();
	  
	  //current position of the mouse
	  double currentY = chartRenderinginfo.getPlotInfo().getDataArea().getCenterY();
	  if (!(chart.getPlot() instanceof XYPlot)){
		  return;
	  }
	  XYPlot xyPlot = (XYPlot)chart.getPlot();
	  ValueAxis yAxis = xyPlot.getRangeAxis();
	  
	  if (yAxis == null) {
		  return;
	  }
	  
	  //recalculate visible y Axis
	  double zoomRelative = yAxis.java2DToValue((float)currentY, chartRenderinginfo.getPlotInfo().getDataArea(), xyPlot.getRangeAxisEdge());
	  
      // Same rule as zoomHorizontal: 1 leaves the axis as it is.
      if (factor < 1) {
          yAxis.resizeRange(factor, zoomRelative);
      } else if (factor > 1) {
          yAxis.resizeRange(factor, zoomRelative);
      }
  }
  
  /**
   * Muss aufgerufen werden nachdem sich die Achsenkonfiguration verändert hat.
   * Ist ein Druck-Table mit im Spiel, muss auch dessen Max, Min und Differenz angepasst werden
   * Dazu wird das actionEditingMarker Interface aufgerufen.
   * 
   * Nur wenn keine überlagerten Messungen angezeigt werden.
   */
  public void axisChanged(AxisChangeEvent event){
	  // In overlay mode the dataset holds several series, and this per-series scan would mix them,
	  // so it runs only for a single measurement.
	  if(!flagMulti){
		  int gesMess = 0;
	      XYPlot plot = chart.getXYPlot();
	      XYDataset dataset = plot.getDataset();
	      for (int i = 0; i < dataset.getSeriesCount(); i++)
	        gesMess += dataset.getItemCount(i);
	      
	      ValueAxis xAxis = plot.getDomainAxis();
	      ValueAxis yAxis = plot.getRangeAxis();
	            
	      // absoluteMin starts at 30 as a sentinel. If nothing visible lies below 30, it is
	      // reported as 0, including when all visible values are 30 or higher.
	      absoluteMax = 0;
	      absoluteMin = 30;
	      
	      if(actionEditingMarker != null){
	    	  for(int i = 0; i < gesMess; i++){
	  	        // Only points inside both the visible x range and the visible y range count, so
	  	        // the reported max and min follow zoom and scroll.
	  	        if(xAxis.getRange().contains(dataset.getXValue(0, i)) &&
	  	           yAxis.getRange().contains(dataset.getYValue(0, i))){
	  	          if(dataset.getYValue(0, i) > absoluteMax)
	  	            absoluteMax = dataset.getYValue(0, i);
	  	          if(dataset.getYValue(0, i) < absoluteMin)
	  	            absoluteMin = dataset.getYValue(0, i);
	  	        }
	  	      }
	    	  if(absoluteMin == 30)
	    		  absoluteMin = 0;
	    	  actionEditingMarker.actionPreformedAddAbsolutePreassureComputingResult(measurDrulo, new PreassureAddOnInfo(absoluteMax, absoluteMin, absoluteMax-absoluteMin));
	        }
	      
	  }
	  
  }

public void actionPerformed(ActionEvent e) {
	
	// Skalierung auf druck
	if(e.getSource() == scale1 && measurDrulo != null){
		// Fals es sich um eine ZKM messung handelt
		 DruloMeasuredStoreInfo info = measurDrulo.getMeasuredStoreInfo();
		// The mode is written in its own transaction first, so setChart reads the new value from
		// the stored info.
		if(info != null && info.getChartScaleMode() != CHART_SCALE_PREASSURE){
	    	  PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
    		  pm.currentTransaction().begin();
    		  info.setChartScaleMode(CHART_SCALE_PREASSURE);
    		  pm.currentTransaction().commit();			
    		  // setChart starts with clear(), which resets the listener field, so the current
    		  // listener is passed back in.
    		  setChart(measurDrulo, actionEditingMarker);
		}else{
			DruloMeasuredStoreInfoEKM infoEKM = measurDrulo.getMeasuredStoreInfoEKM();
			if(infoEKM != null && infoEKM.getChartScaleMode() != CHART_SCALE_PREASSURE){
		    	  PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
		    	  pm.currentTransaction().begin();
	    		  infoEKM.setChartScaleMode(CHART_SCALE_PREASSURE);
	    		  pm.currentTransaction().commit();
	    		  setChart(measurDrulo, actionEditingMarker);
			}
				
	      }
		}
	// Skalierung auf Höhe
	if(e.getSource() == scale2 && measurDrulo != null){
		 DruloMeasuredStoreInfo info = measurDrulo.getMeasuredStoreInfo();
			if(info != null && info.getChartScaleMode() != CHART_SCALE_HEIGHT){
		    	  PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
	    		  pm.currentTransaction().begin();
	    		  info.setChartScaleMode(CHART_SCALE_HEIGHT);
	    		  pm.currentTransaction().commit();			
	    		  setChart(measurDrulo, actionEditingMarker);
			}else{
				DruloMeasuredStoreInfoEKM infoEKM = measurDrulo.getMeasuredStoreInfoEKM();
				if(infoEKM != null && infoEKM.getChartScaleMode() != CHART_SCALE_HEIGHT){
			    	  PersistenceManager pm = ProgramProperties.getInstance().getPersistenceManager();
			    	  pm.currentTransaction().begin();
		    		  infoEKM.setChartScaleMode(CHART_SCALE_HEIGHT);
		    		  pm.currentTransaction().commit();
		    		  setChart(measurDrulo, actionEditingMarker);
				}
					
		      }
	}
}

  /**
   * Diese Klasse ist ist eine XY-Timeseries, die nur dazu da ist,
   * um im Mehr-Drulomessungsgraph verschiedene Anfangsmarker pro
   * Drule nutzen zu koennen.
   */
  private class OverlaySeries extends TimeSeries implements Comparable{

    /**
     * -1 marks "not set" for the index, start and offset.
     */
    private int itemIndex = -1;
    private double startOfSeries = -1;
    private long timeOffset = -1;
    private DruloMesurement druloMeasurement = null;

    OverlaySeries(String name, Class timePeriodClass){
      super(name, timePeriodClass);
    }

    public int getItemIndex(){
      return this.itemIndex;
    }

    public double getStartOfSeries(){
      return this.startOfSeries;
    }

    public double getTimeOffset(){
      return this.timeOffset;
    }

    public DruloMesurement getDruloMeasurement(){
      return this.druloMeasurement;
    }

    /**
     * Orders by the first x of each series; anything else compares as equal.
     */
    public int compareTo(Object object) {
      if(object instanceof OverlaySeries){
        OverlaySeries other = (OverlaySeries)object;

        Double mine = new Double(startOfSeries);
        Double inc  = new Double(other.getStartOfSeries());

        return mine.compareTo(inc);
      }
      return 0;
    }

    public void setTimeOffset(long offset){
      this.timeOffset = offset;
    }

    public void setDruloMeasurement(DruloMesurement mesurement){
      this.druloMeasurement = mesurement;
    }

    public void setItemIndex(int index){
      this.itemIndex = index;
    }

    public void setStartOfSeries(double start){
      this.startOfSeries = start;
    }
  }

}
