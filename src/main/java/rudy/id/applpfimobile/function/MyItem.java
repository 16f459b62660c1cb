package rudy.id.applpfimobile.function;

/**
 * One checkable row: its key (a nopk) and whether it is ticked. toString() gives the key.
 */
public class MyItem {

    private final String title;
    private boolean checked;

    public MyItem(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return title;
    }
}
