package unnamed;

/** Shows the export-format window, on the event thread. */
class AppLauncher implements Runnable {

    @Override
    public void run() {
        ExportWindow window = new ExportWindow();
        window.setLocationRelativeTo(null);
        window.setVisible(true);
    }
}
