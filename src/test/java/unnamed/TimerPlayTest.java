package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTextField;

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

        viewer.clearSelection(); // the stop button: back at the reference time, the holders too
        assertEquals(0L, viewer.getCurrentTime().getTime());
        assertEquals(0.0, holder.getDocument().getLocalMatrix().m03, 1e-9);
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

    /**
     * Removing an item in no booking keeps the booking the timer shows; removing the data set it moves ends it, before
     * the matrix list hears of the removal (which closes the list's entry that its node listener reads).
     */
    @Test
    void onlyRemovingAnItemOfTheShownBookingEndsIt() {
        Viewer viewer = new Viewer();
        Holder holder = holderMovingAt10s(viewer);
        DataSet slab = new DataSet("slab");
        holder.update(0L, "p", null, slab, slab.getPropertyMap(), MatrixOps.identity(), null);
        Project2 project = new Project2(null) {
            @Override
            public Viewer getSummary() {
                return viewer;
            }
        };
        List<Object> ended = new ArrayList<>();
        AppContext3.getInstance().addSourceListener(ended::add);
        Workspace.getInstance().addNodeListener(new NodeListener() {
            public void onNodeChanged(NodeListener node) {
                ended.add(node);
            }

            public void onChanged(NodeState oldValue, NodeState newValue) {
            }

            public boolean checkRange(long rangeStart, long rangeEnd) {
                return false;
            }

            public boolean isLocked() {
                return false;
            }
        });
        project.removeNode(new Assembly(null));
        assertEquals(List.of(), ended);
        project.removeNode(slab);
        assertSame(holder.getOwner(), ended.get(0));
        assertEquals(Source.Type.GROUPS_REMOVED, ((Source) ended.get(1)).getType());
    }

    /**
     * A camera sequence's point field, bound as its panel binds it, takes a picked point's coordinate through the
     * empty text between the old one and the new, and keeps it when the field is emptied (a point with no matrix).
     */
    @Test
    void aPointFieldTakesTheNumbersItIsSetToAndPassesOverEmptyTexts() {
        JTextField xField = new JTextField("0.0");
        float[] x = {0};
        ChangeBinder.bind(xField, event -> x[0] = Float.parseFloat(xField.getText()));
        xField.setText("1.5");
        assertEquals(1.5f, x[0]);
        xField.setText("");
        assertEquals(1.5f, x[0]);
    }
}
