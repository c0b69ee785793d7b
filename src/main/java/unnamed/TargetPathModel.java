package unnamed;

import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/** The folders a new scan of the scan import dialog may go into. */
public class TargetPathModel extends DefaultComboBoxModel<Path> {
    private static final long serialVersionUID = 1L;

    public TargetPathModel(ScanImportDialog owner, List<Path> paths) {
        super(paths.toArray(new Path[0]));
    }
}
