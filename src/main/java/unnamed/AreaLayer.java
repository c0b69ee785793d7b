package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/** The areas a view panel draws over its image: the groups of a document, taken afresh on each refresh. */
public class AreaLayer {
    private final JComponent view;
    private List<DataSet> areas = new ArrayList<>();

    public AreaLayer(JComponent view) {
        this.view = view;
    }

    public void refresh(Document3 document) {
        areas = new ArrayList<>(document.getDocumentData().getRootDataSet().getChildren());
        view.repaint();
    }

    public List<DataSet> getAreas() {
        return areas;
    }
}
