/*
 * Stores measurements and calling-list entries through the PersistenceManager that
 * ProgramProperties hands out, backed by a freshly dropped drulo_test database on a local server.
 * openDatabase must run first: it drops the database, points user.home at a temporary directory,
 * then sets the database URL and fetches the manager. Each test writes inside transactions on that
 * shared manager. It then reads back through a second manager of the same factory, so the checks
 * run against what that manager loads rather than against the writer's objects.
 */
package Model.Properties;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collection;
import java.util.Date;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import Model.com.Drulo.DruloMesurement;
import Model.com.Drulo.Connection.DruloIntervalTime;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfo;
import Model.com.Drulo.Connection.DruloMeasuredStoreInfoEKM;
import Model.com.GSM.DruloGsmConnectionInfo;
import Model.com.GSM.GsmTimeSlot;

/** Storing through the shared PersistenceManager, in the database drulo_test of the local MariaDB. */
class PersistenceTest {

	/**
	 * Saved before openDatabase changes user.home, so restoreHome can put it back.
	 */
	private static final String HOME = System.getProperty("user.home");
	private static PersistenceManager pm;

	@BeforeAll
	static void openDatabase(@TempDir Path dir) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/", "root", "")) {
			// Dropping first gives each run an empty database; the URL set below recreates it
			// through createDatabaseIfNotExist.
			c.createStatement().execute("DROP DATABASE IF EXISTS drulo_test");
		}
		// Changed before ProgramProperties is constructed, so whatever it derives from user.home
		// points into the temporary directory.
		System.setProperty("user.home", dir.toString());
		ProgramProperties p = new ProgramProperties();
		p.setProperty("DatabaseUrl", "jdbc:mysql://127.0.0.1:3306/drulo_test?createDatabaseIfNotExist=true");
		pm = p.getPersistenceManager();
		// A second call must return the same instance, because every test shares this one manager.
		assertSame(pm, p.getPersistenceManager());
	}

	@AfterAll
	static void restoreHome() {
		System.setProperty("user.home", HOME);
	}

	/** The query of the main window's isDruloMesurementPersistent. */
	private static boolean isPersistent(PersistenceManager pm, Date start, int serial) {
		Query q = pm.newQuery(DruloMesurement.class, "druloSerialNumber == :serial"
			+ " && (measuredStoreInfo.startTime == :start || measuredStoreInfoEKM.startTriggerTime == :start)");
		return !((Collection) q.execute(serial, start)).isEmpty();
	}

	/**
	 * The end time is one hour (3600000 ms) after start, and the identifier is serial + "-0: " +
	 * start.
	 */
	private static DruloMesurement zkm(int serial, Date start, float[] values) {
		DruloMeasuredStoreInfo info = new DruloMeasuredStoreInfo(start, new Date(start.getTime() + 3600000),
			new DruloIntervalTime(3725), 0, 10, values.length, 3600, 1013, 1012);
		DruloMesurement m = new DruloMesurement(info, values);
		m.setDruloSerialNumber(serial);
		m.setIdentifier(serial + "-0: " + start);
		return m;
	}

	@Test
	void measurementIsFoundByLoggerSerialAndStartTimeThroughANewPersistenceManager() {
		Date start = new Date(1700000000000L);
		float[] values = new float[200000];	// a long measurement does not fit a plain BLOB
		for (int i = 0; i < values.length; i++)
			values[i] = i % 2 == 0 ? i / 7f : -999;
		DruloMeasuredStoreInfoEKM ekm = new DruloMeasuredStoreInfoEKM();
		ekm.setStartTriggerTime(new Date(1700000100000L));
		DruloMesurement event = new DruloMesurement(ekm, new float[] { 1, 2 });
		event.setDruloSerialNumber(4711);
		pm.currentTransaction().begin();
		pm.makePersistent(zkm(4711, start, values));
		pm.makePersistent(event);
		// A measurement with zero values must store as well.
		pm.makePersistent(zkm(4712, new Date(1700000200000L), new float[0]));
		pm.currentTransaction().commit();

		PersistenceManager other = pm.getPersistenceManagerFactory().getPersistenceManager();
		// A new Date equal in value is used, so the query matches by time and not by the object.
		assertTrue(isPersistent(other, new Date(start.getTime()), 4711));
		assertTrue(isPersistent(other, new Date(1700000100000L), 4711));
		assertFalse(isPersistent(other, start, 4712));
		// One second after the real start must not match, so the time comparison is exact.
		assertFalse(isPersistent(other, new Date(1700000001000L), 4711));

		Query q = other.newQuery(DruloMesurement.class, "druloSerialNumber == 4711 && measuredStoreInfo.startTime == :start");
		// With setUnique, execute returns the single measurement instead of a collection.
		q.setUnique(true);
		DruloMesurement m = (DruloMesurement) q.execute(start);
		other.close();	// the store info and the values came with the measurement
		assertArrayEquals(values, m.getMeasuredValues());
		assertEquals(start, m.getMeasuredStoreInfo().getStartTime());
		assertEquals(3725, m.getMeasuredStoreInfo().getIntervallTime().getTimeInSeconds());
		assertEquals(3600, m.getMeasuredStoreInfo().getBatteryVoltage());
	}

	@Test
	void fieldsChangedInATransactionAreStored() {
		Date start = new Date(1710000000000L);
		DruloMesurement m = zkm(4800, start, new float[] { 5, 6 });
		DruloMeasuredStoreInfoEKM ekm = new DruloMeasuredStoreInfoEKM();
		ekm.setStartTriggerTime(start);
		DruloMesurement event = new DruloMesurement(ekm);
		event.setDruloSerialNumber(4801);
		pm.currentTransaction().begin();
		pm.makePersistent(m);
		pm.makePersistent(event);
		pm.currentTransaction().commit();

		// as JChartPanel does
		pm.currentTransaction().begin();
		// The objects are changed inside a transaction without another makePersistent call, and
		// the commit must store the changes.
		m.setPressureStart(1500.5f);
		m.getMeasuredStoreInfo().setChartScaleMode(150);
		event.getMeasuredStoreInfoEKM().setChartScaleMode(150);
		pm.currentTransaction().commit();

		PersistenceManager other = pm.getPersistenceManagerFactory().getPersistenceManager();
		Query q = other.newQuery(DruloMesurement.class, "druloSerialNumber >= 4800 && druloSerialNumber <= 4801");
		// The ordering puts serial 4800 (the measurement) at index 0 and 4801 (the event) at index
		// 1.
		q.setOrdering("druloSerialNumber ascending");
		Object[] found = ((Collection) q.execute()).toArray();
		assertEquals(1500.5f, ((DruloMesurement) found[0]).getPressureStart());
		assertEquals(150, ((DruloMesurement) found[0]).getMeasuredStoreInfo().getChartScaleMode());
		// The start time must survive the update of the other fields.
		assertEquals(start, ((DruloMesurement) found[0]).getMeasuredStoreInfo().getStartTime());
		assertEquals(150, ((DruloMesurement) found[1]).getMeasuredStoreInfoEKM().getChartScaleMode());
		other.close();
	}

	@Test
	void callingListEntryIsStoredWithItsTimeSlots() {
		DruloGsmConnectionInfo entry = new DruloGsmConnectionInfo("+491701234567");
		pm.currentTransaction().begin();
		pm.makePersistent(entry);
		pm.currentTransaction().commit();

		// as GuiEditTimeSlots and DruloGsmReader do
		pm.currentTransaction().begin();
		// Only an element inside the array from getTimeSlots is changed, and that change must
		// still be stored.
		entry.getTimeSlots()[2].setStartDate(new Date(1720000000000L));
		entry.getTimeSlots()[2].setEndDate(new Date(1720003600000L));
		entry.setconnectedPreassureLoggerSerialNumber(4711);
		pm.currentTransaction().commit();
		pm.refreshAll();
		assertEquals(new Date(1720000000000L), entry.getTimeSlots()[2].getStartDate());

		PersistenceManager other = pm.getPersistenceManagerFactory().getPersistenceManager();
		Query q = other.newQuery(DruloGsmConnectionInfo.class, "mobileNumber == :n");
		q.setUnique(true);
		DruloGsmConnectionInfo read = (DruloGsmConnectionInfo) q.execute("+491701234567");
		other.close();
		assertEquals(4711, read.getConnectedPreassureLogger());
		GsmTimeSlot[] slots = read.getTimeSlots();
		assertEquals(entry.getTimeSlots().length, slots.length);
		// Slot 0 was never set, so its start date must stay null after the read-back.
		assertNull(slots[0].getStartDate());
		assertEquals(new Date(1720000000000L), slots[2].getStartDate());
		assertEquals(new Date(1720003600000L), slots[2].getEndDate());
	}
}
