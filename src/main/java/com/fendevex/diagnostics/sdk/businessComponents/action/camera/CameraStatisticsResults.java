/*
 * Holds the photo and video statistics gathered by CameraStatisticsAction and turns them into four
 * outputs. Two outputs are the plain counts. The other two are XML trees with one element per day,
 * built from the day maps with kxml2 elements through XMLHelper.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.counters.TrafficCounters;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Each daily item comes from a TrafficCounters filled by CameraStatisticsAction: mobile is the day,
 * wifi the 1-based month, other the year and total the count.
 */
public class CameraStatisticsResults extends ActionResults {
    public int photoCount = 0;
    public int videoCount = 0;
    /**
     * Keys look like "day_month_year" with a 0-based month. Hashtable iteration order is
     * unspecified, so the daily items in the XML come out in no set date order.
     */
    public Hashtable<String, TrafficCounters> dailyPhotos = new Hashtable<>();
    public Hashtable<String, TrafficCounters> dailyVideos = new Hashtable<>();

    @Override
    public Set getOutputValues() {
        return buildOutputs();
    }

    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> outputSet = new HashSet<>(4);
        // The counts go out as decimal strings. The complex entries carry element trees instead of
        // text.
        outputSet.add(new ActionOutput(9900, String.valueOf(photoCount)));
        outputSet.add(new ActionOutputComplex(9901, photoItemsElement()));
        outputSet.add(new ActionOutput(9902, String.valueOf(videoCount)));
        outputSet.add(new ActionOutputComplex(9903, videoItemsElement()));
        return outputSet;
    }

    private Element photoItemsElement() {
        Element parent = XMLHelper.createElement("DailyTakenPhotoItems");
        // One child per day; an empty map yields an empty DailyTakenPhotoItems element.
        for (TrafficCounters counters : dailyPhotos.values()) {
            parent.addChild(Node.ELEMENT, photoItemElement(counters));
        }
        return parent;
    }

    private Element photoItemElement(TrafficCounters counters) {
        Element parent = XMLHelper.createElement("DailyTakenPhotoItem");
        // Children always appear in the order count, Day, Month, Year, and Month is 1-based
        // because it comes from the counter's month field.
        parent.addChild(Node.ELEMENT, XMLHelper.createValueElement("TakenPhotosCount", String.valueOf(counters.total)));
        parent.addChild(Node.ELEMENT, XMLHelper.createValueElement("Day", String.valueOf(counters.mobile)));
        parent.addChild(Node.ELEMENT, XMLHelper.createValueElement("Month", String.valueOf(counters.wifi)));
        parent.addChild(Node.ELEMENT, XMLHelper.createValueElement("Year", String.valueOf(counters.other)));
        return parent;
    }

    private Element videoItemsElement() {
        Element parent = XMLHelper.createElement("DailyTakenVideoItems");
        // Same shape as the photo tree, with video tag names, built from dailyVideos.
        for (TrafficCounters counters : dailyVideos.values()) {
            parent.addChild(Node.ELEMENT, videoItemElement(counters));
        }
        return parent;
    }

    private Element videoItemElement(TrafficCounters counters) {
        Element parent = XMLHelper.createElement("DailyTakenVideoItem");
        parent.addChild(Node.ELEMENT, XMLHelper.createValueElement("TakenVideosCount", String.valueOf(counters.total)));
        parent.addChild(Node.ELEMENT, XMLHelper.createValueElement("Day", String.valueOf(counters.mobile)));
        parent.addChild(Node.ELEMENT, XMLHelper.createValueElement("Month", String.valueOf(counters.wifi)));
        parent.addChild(Node.ELEMENT, XMLHelper.createValueElement("Year", String.valueOf(counters.other)));
        return parent;
    }
}
