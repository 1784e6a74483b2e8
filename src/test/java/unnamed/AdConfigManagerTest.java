/*
 * Feeds AdConfigManager four lenient JSON arrays (ad keys, cache groups, places and group
 * children, in that order) and checks the settings it builds. The first test puts every default in
 * play, and the second puts one bad entry in each list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {
    /**
     * The shared singleton; each test loads all four lists anew, and the second test's exact key
     * sets show that a load replaces whatever an earlier one left.
     */
    private final AdConfigManager mConfig = AdConfigManager.getInstance();

    @Test
    public void settingsParseWithTheirDefaults() {
        mConfig.loadConfigs(
                "[{id:k1,network:admob,key:unit1},{id:k2,network:facebook,key:unit2,placementId:pl2}]",
                "[{id:c1,type:interstitial,keys:[k1]},{id:c2,type:rewarded,isAutoLoad:TrUe,child:[g0,g1,g2,g3]},"
                        + "{id:c3,type:banner,isAutoLoad:yes,child:[g1],keys:[k2]}]",
                "[{id:p1,isEnabled:'TRUE',cacheGroup:c1},{id:p2,isEnabled:'false',cacheGroup:c2,nativeAdLayout:lay}]",
                "[{id:g0,keys:[]},{id:g1,keys:[k1],high:true},{id:g2,keys:[k2],value:2.5,high:false},"
                        + "{id:g3,keys:[k2],high:true,category:2}]");

        // An admob key's key is its placement id, whereas a facebook key keeps key as the ad unit
        // id and takes its placementId.
        assertEquals("unit1", mConfig.getAdKey("k1").getPlacementId());
        assertEquals("pl2", mConfig.getAdKey("k2").getPlacementId());
        assertEquals("unit2", mConfig.getAdKey("k2").getAdUnitId());
        assertTrue(mConfig.isKeyConfigured("facebook"));
        assertFalse(mConfig.isKeyConfigured("max"));

        // "keys" without "child" make a high group of floor 0; with "child" they are ignored
        assertFalse(mConfig.isAutoLoad("c1"));
        assertEquals(Collections.singletonList("default_c1"), mConfig.getCacheSetting("c1").getChildIds());
        AdGroup defaultGroup = mConfig.getGroupChild("default_c1");
        assertTrue(defaultGroup.isHighValue());
        assertEquals(0, defaultGroup.getValue(), 0);
        assertEquals(Collections.singletonList("k1"), defaultGroup.getKeyIds());
        // isAutoLoad accepts true in any letter case, so TrUe counts and yes does not.
        assertTrue(mConfig.isAutoLoad("c2"));
        assertFalse(mConfig.isAutoLoad("c3"));
        assertEquals(Collections.singletonList("g1"), mConfig.getCacheSetting("c3").getChildIds());

        // A group with neither high nor category falls in no value tier. high:false makes g2 low
        // with its value of 2.5, and category 2 makes g3 guaranteed despite high:true.
        AdGroup none = mConfig.getGroupChild("g0");
        assertFalse(none.isHighValue() || none.isLowValue() || none.isGuaranteedValue());
        assertTrue(mConfig.getGroupChild("g1").isHighValue());
        assertTrue(mConfig.getGroupChild("g2").isLowValue());
        assertEquals(2.5, mConfig.getGroupChild("g2").getValue(), 0);
        assertTrue(mConfig.getGroupChild("g3").isGuaranteedValue());

        // The format comes from the type of the place's cache group and is found even for p2,
        // which is disabled; a place without nativeAdLayout gets an empty layout.
        assertEquals(AdFormat.INTERSTITIAL, mConfig.getAdFormat("p1"));
        assertEquals(AdFormat.REWARDED, mConfig.getAdFormat("p2"));
        assertEquals("", mConfig.getPlaceLayout("p1"));
        assertEquals("lay", mConfig.getPlaceLayout("p2"));
    }

    @Test
    public void aBadEntryKeepsTheOnesBeforeIt() {
        // Each list has one bad entry in the middle: k2 lacks key, c2 lacks type, p2 lacks
        // isEnabled, and g2's keys is not an array.
        mConfig.loadConfigs(
                "[{id:k1,network:admob,key:unit1},{id:k2,network:admob},{id:k3,network:admob,key:unit3}]",
                "[{id:c1,type:banner,keys:[k1]},{id:c2,child:[g1]},{id:c3,type:banner,keys:[k1]}]",
                "[{id:p1,isEnabled:'true',cacheGroup:c1},{id:p2,cacheGroup:c1},{id:p3,isEnabled:'true',cacheGroup:c1}]",
                "[{id:g1,keys:[k1]},{id:g2,keys:k1},{id:g3,keys:[k1]}]");

        // Loading a list stops at its bad entry, so the entry after it is lost as well; default_c1
        // still comes from c1's keys.
        assertEquals(new HashSet<>(Collections.singletonList("k1")), mConfig.keySettings.keySet());
        assertEquals(new HashSet<>(Collections.singletonList("c1")), mConfig.cacheSettings.keySet());
        assertEquals(new HashSet<>(Collections.singletonList("p1")), mConfig.placeSettings.keySet());
        assertEquals(new HashSet<>(Arrays.asList("g1", "default_c1")), mConfig.groupChildren.keySet());
    }
}
