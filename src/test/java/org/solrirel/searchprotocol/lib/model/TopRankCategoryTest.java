/*
 * Writes a TopRankCategory holding one TopRankDetail into a Parcel and reads it back through
 * CREATOR, checking that the id, the name and the nested detail's title survive. writeToParcel and
 * createFromParcel must therefore keep the same field order, including the detail list.
 */
package org.solrirel.searchprotocol.lib.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopRankCategoryTest {

    @Test
    public void categoryWithDetailsRoundTripsThroughParcel() {
        TopRankDetail detail = new TopRankDetail();
        detail.setTitle("weather");
        TopRankCategory category = new TopRankCategory();
        category.setId("7");
        category.setName("hot");
        category.setDetails(Collections.singletonList(detail));

        Parcel parcel = Parcel.obtain();
        category.writeToParcel(parcel, 0);
        // Reading starts at the current position, so without this rewind to 0 CREATOR would read
        // past the written data.
        parcel.setDataPosition(0);
        TopRankCategory copy = TopRankCategory.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("7", copy.getId());
        assertEquals("hot", copy.getName());
        assertEquals("weather", copy.getDetails().get(0).getTitle());
    }
}
