/*
 * Checks the banner classes against a local HTTP server started by BannerServer from
 * stubs/banner-server/apps.txt. The JVM's HTTP proxy properties point at that server, so the
 * classes' requests reach it without changing their URLs. One test expects the name, package, icon
 * and description lists in the same order, and expects GetImagebennerBanner to fill
 * ConstantsBanner.imageListbenner with icon addresses built from the package names. The other test
 * stops the server first and expects every list to be null and the download to return false.
 */
package com.velreTor.mobilelegends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.velreTor.mobilelegends.banner.ConstantsBanner;
import com.velreTor.mobilelegends.banner.GetImagebennerBanner;
import com.velreTor.mobilelegends.banner.URLsearchBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;

import bannerserver.BannerServer;

/** The banner calls against the promoted-apps stand-in, reached through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	HttpServer server;
	URLsearchBanner search = new URLsearchBanner();

	@Before
	public void startStandIn() throws Exception {
		// Port 0 lets the system pick a free port, read back through getAddress for the proxy
		// setting.
		server = BannerServer.start(0, Path.of("stubs/banner-server/apps.txt"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// The banner code reads this package name; it is this app's own package, and the expected
		// lists do not contain it.
		ConstantsBanner.PACKAGE_NAME = "com.velreTor.mobilelegends";
	}

	@After
	public void stop() {
		server.stop(0);
		// Cleared so that later tests in the same JVM connect directly.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void listsLeaveOutTheAskingApp() {
		String[] packages = { "com.example.photoframes", "com.example.flashlight", "com.example.qrscanner" };
		assertArrayEquals(new String[] { "Photo Frames", "Flashlight", "QR Scanner" }, search.get_app_name_listbanner());
		assertArrayEquals(packages, search.get_app_packagename_listbanner());
		assertArrayEquals(packages, search.get_app_packagename_listbanner_icon());
		assertArrayEquals(new String[] { "Put your photos in frames.", "A bright torch with one tap.",
				"Reads QR codes and barcodes." }, search.get_app_packagename_desc_listbanner());

		assertTrue(new GetImagebennerBanner().doInBackground());
		String[] icons = new String[packages.length];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = "http://www.banner-apps.example/applist/appicons/listbanner/" + packages[i] + ".png";
		}
		assertArrayEquals(icons, ConstantsBanner.imageListbenner);
	}

	@Test
	public void noServerGivesNull() {
		// After the server stops, the proxy port refuses connections, so every call sees a failed
		// request.
		server.stop(0);
		assertNull(search.get_app_name_listbanner());
		assertNull(search.get_app_packagename_listbanner());
		assertNull(search.get_app_packagename_listbanner_icon());
		assertNull(search.get_app_packagename_desc_listbanner());
		assertFalse(new GetImagebennerBanner().doInBackground());
	}
}
