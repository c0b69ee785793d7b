package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Objects;

/**
 * A data object representing all the information the system needs to build and display a popup menu.
 */
public record MenuRequest(
  /** The component that was clicked. May be null. */
  @Nullable Component component,
  /** The provider responsible for building the menu items. */
  @NonNull Lists provider,
  /** The position (usually the mouse cursor) where the menu should be displayed. */
  @NonNull Point position, boolean shiftDown
){
	private static int state;

  static {
    if (getState() == 0) {
      setState(92);
    }
  }

  /**
   * Constructs a new MenuRequest. Ensures the provider and position are not null.
   */
  public MenuRequest {
    int marker = markerValue();
    Objects.requireNonNull(provider);
    Objects.requireNonNull(position);
    if (marker != 0) {
      AppState.setFlags(new int[3]);
    }
  }

  /**
   * Convenience method to execute the associated provider with this request.
   * @return A collection of menu nodes.
   */
  public Collection<Match> collectItems() {
    return provider().itemsFor(this);
  }

  public MenuRequest(@NonNull Lists provider, Point position) {
    this(null, provider, position, false);
  }

  public MenuRequest(@Nullable Component component, @NonNull Lists provider, int x, int y) {
    this(component, provider, new Point(x, y), false);
  }

  public MenuRequest(@Nullable Component component, @NonNull Lists provider, Point position) {
    this(component, provider, new Point(position), false);
  }

  public MenuRequest(@Nullable Component component, @NonNull Lists provider) {
    this(component, provider, new Point(), false);
  }

  public MenuRequest(@NonNull Lists provider, @NonNull MouseEvent e, @Nullable Component component) {
    this(component, provider, e.getPoint(), e.isShiftDown());
  }

  public MenuRequest(@NonNull Lists provider, @NonNull MouseEvent e) {
    this(e.getComponent(), provider, e.getPoint(), e.isShiftDown());
  }

  public MenuRequest withShiftState(boolean shiftState) {
    return new MenuRequest(component, provider, new Point(position), shiftState);
  }

  public MenuRequest withShiftPressed() {
    return withShiftState(true);
  }

  public void showMenu(boolean shiftState) {
    withShiftState(shiftState).popUp();
  }

  /**
   * The primary method to display the menu. It creates a Popup, populates it with items,
   * and shows it at the specified position.
   */
  public void popUp() {
    PopupMenus.show(MenuBuilder.of(this).build(false), component(), position().x, position().y);
  }

  /**
   * Creates a new MenuRequest that is positioned just below the given component.
   */
  public MenuRequest belowComponent(Component component) {
    int currentState = getState();
    MenuRequest request = new MenuRequest(component, this.provider, new Point(this.position().x, this.position().y + component.getHeight()), this.shiftDown);
    if (AppState.current() == null) {
      currentState = currentState + 1;
      setState(currentState);
    }

    return request;
  }

  /**
   * Builder-style method to create a new request with a different provider.
   */
  public MenuRequest withProvider(Lists provider) {
    return new MenuRequest(component, provider, new Point(position), shiftDown);
  }

  /**
   * Builder-style method to create a new request at a different position.
   */
  public MenuRequest withPosition(Point position) {
    return new MenuRequest(component, provider, new Point(position), shiftDown);
  }

  // Standard getters for record components
  @Nullable
  @Override
  public Component component() { return component; }
  @NonNull
  @Override
  public Lists provider() { return provider; }
  @NonNull
  @Override
  public Point position() { return position; }

  public static void setState(int value) {
    state = value;
  }

  public static int getState() {
    return state;
  }

  /** Returns 126 while the state is still unset, otherwise 0. */
  public static int markerValue() {
    if (getState() == 0) {
      return 126;
    }
    return 0;
  }
}
