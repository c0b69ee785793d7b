package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

import geometry.Matrix4;

class TimerPlayTest {

    /** A booking with one holder whose object moves 5 along x from the 10th second on. */
    private static Holder holderMovingAt10s(Viewer viewer) {
        Booking booking = new Booking(null, "b", null, 0L, null);
        Holder holder = new Holder(booking);
        booking.getHolders().add(holder);
        Matrix4 move = new Matrix4();
        move.setIdentity();
        move.m03 = 5;
        holder.getTransactions().add(new Transaction("1", "move", move, 0L, false, 10_000L, 20_000L));
        holder.getTransactions().add(new Transaction("0", "stay", null, 0L, false, 0L, 10_000L));
        viewer.setReferenceTime(new Date(0L));
        viewer.setBooking(booking);
        return holder;
    }

    @Test
    void eachTickMovesTheTimeAStepAndPlacesTheHolders() {
        Viewer viewer = new Viewer();
        Holder holder = holderMovingAt10s(viewer);
        viewer.setAmount(10);
        viewer.selectFirst();
        viewer.step();
        viewer.stopTimer();
        assertEquals(10_000L, viewer.getCurrentTime().getTime());
        assertEquals(5.0, holder.getDocument().getLocalMatrix().m03, 1e-9);
    }

    @Test
    void inTheThirdModeATickIsRealTime() {
        Viewer viewer = new Viewer();
        Holder holder = holderMovingAt10s(viewer);
        viewer.setAmount(10);
        viewer.selectThird();
        viewer.selectFirst();
        viewer.step();
        viewer.stopTimer();
        assertEquals(Viewer.TICK, viewer.getCurrentTime().getTime());
        assertEquals(0.0, holder.getDocument().getLocalMatrix().m03, 1e-9);
    }
}
