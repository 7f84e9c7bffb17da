package unnamed;

interface DialogHost {
    boolean isShowing();

    boolean handleKey(int key);

    String optionAt(int index);

    String getTitle();
}
