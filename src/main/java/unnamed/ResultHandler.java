package unnamed;

public interface ResultHandler extends BaseCallback {
}
