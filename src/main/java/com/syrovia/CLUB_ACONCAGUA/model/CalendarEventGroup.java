/*
 * Groups event rows so a day's events can travel through Parcels. Each row is a Bundle of column
 * values with its row index.
 */
package com.syrovia.CLUB_ACONCAGUA.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** The events of one calendar day. */
public class CalendarEventGroup {

    /**
     * Mutable; callers fill it.
     */
    public final List<Event> group = new ArrayList<Event>();

    public CalendarEventGroup() {}

    /** One event row (its columns as a Bundle) and its row index. */
    public static class Event implements Parcelable {
        public Bundle data;
        public int index;

        public Event(Bundle data, int index) {
            this.data = data;
            this.index = index;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeBundle(data);
            // createFromParcel reads the Bundle and then the int, so this write order must stay
            // the same.
            dest.writeInt(index);
        }

        public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
            @Override
            public Event createFromParcel(Parcel in) {
                // Event's class loader is used when the Bundle's contents are unparcelled.
                return new Event(in.readBundle(Event.class.getClassLoader()), in.readInt());
            }

            @Override
            public Event[] newArray(int size) {
                return new Event[size];
            }
        };
    }
}
