package com.dordefen.cellepack.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DFHelperTest {

  private static DFHelper.DFElement parse(String... lines) {
    return DFHelper.extractElementFromDFLine(new ArrayList<>(Arrays.asList(lines)));
  }

  @Test
  public void readsTheThreeLayouts() {
    DFHelper.DFElement toolbox = parse(
        "Filesystem               Size     Used     Free   Blksize",
        "/system                  1.5G   512.0M     1.0G   4096");
    assertEquals("/system", toolbox.mountPoint);
    assertEquals(1572864, toolbox.totalSpaceKB);
    assertEquals(524288, toolbox.usedSpaceKB);

    DFHelper.DFElement gnu = parse(
        "Filesystem     1K-blocks     Used Available Use% Mounted on",
        "/dev/vda       264212084 24051188  82339724  23% /");
    assertEquals("/", gnu.mountPoint);
    assertEquals(264212084, gnu.totalSpaceKB);
    assertEquals(82339724, gnu.freeSpaceKB);

    DFHelper.DFElement summary = parse(
        "/data: 1548288K total, 245968K used, 1302320K available (block size 4096)");
    assertEquals("data", summary.mountPoint);
    assertEquals(1548288, summary.totalSpaceKB);
    assertEquals(245968, summary.usedSpaceKB);

    assertNull(parse("df: /x: No such file or directory"));
  }

  @Test
  public void freeSpaceIsTheFreeColumnAndSummarySizesAreScaled() {
    DFHelper.DFElement toolbox = parse(
        "Filesystem               Size     Used     Free   Blksize",
        "/system                  1.5G   512.0M     1.0G   4096");
    assertEquals(1048576, toolbox.freeSpaceKB);

    DFHelper.DFElement summary = parse(
        "/system: 1.5G total, 512.0M used, 1.0G available (block size 4096)");
    assertEquals(1572864, summary.totalSpaceKB);
    assertEquals(1048576, summary.freeSpaceKB);
  }

  @Test
  public void runsDfOnThisMachine() {
    DFHelper.DFElement root = DFHelper.extractElementFromDFLine(DFHelper.parseDFCMDLine("/"));
    assertEquals("/", root.mountPoint);
    assertTrue(root.totalSpaceKB > 0);
    assertTrue(DFHelper.isMountPointInDF("/"));
    assertFalse(DFHelper.isMountPointInDF("/no/such/mount"));
  }
}
