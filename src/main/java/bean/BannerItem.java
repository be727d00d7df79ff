package bean;

public class BannerItem extends model.BannerItem {
}
