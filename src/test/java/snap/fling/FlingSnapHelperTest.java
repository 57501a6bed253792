package snap.fling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlingSnapHelperTest {

    @Test
    public void estimatesTheFlingDistanceInTheVelocitysDirection() {
        int[] distance = new FlingSnapHelper().calculateScrollDistance(-8000, 0);
        assertTrue(distance[0] < 0);
        assertEquals(0, distance[1]);
    }
}
