-- Avatar: lược đồ MariaDB và dữ liệu mẫu (mật khẩu các tài khoản mẫu: 123456)
SET NAMES utf8mb4;

DROP TABLE IF EXISTS `users`, `players`, `items`, `chests`, `maps`, `npcs`, `farm_lands`, `trees`, `farm_stores`,
    `farm_image_infos`, `house_types`, `homes`, `house_items`, `home_items`, `house_image_infos`;

CREATE TABLE `users` (
    `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `username` VARCHAR(50) NOT NULL UNIQUE,
    `password` CHAR(32) NOT NULL,
    `role` TINYINT NOT NULL DEFAULT 0,
    `active` TINYINT(1) NOT NULL DEFAULT 1,
    `ban` TEXT NULL
);

CREATE TABLE `players` (
    `user_id` INT NOT NULL PRIMARY KEY,
    `gender` TINYINT NOT NULL DEFAULT 1,
    `xu` INT NOT NULL DEFAULT 0,
    `luong` INT NOT NULL DEFAULT 0,
    `luong_khoa` INT NOT NULL DEFAULT 0,
    `xeng` INT NOT NULL DEFAULT 0,
    `friendly` TINYINT NOT NULL DEFAULT 0,
    `crazy` TINYINT NOT NULL DEFAULT 0,
    `stylish` TINYINT NOT NULL DEFAULT 0,
    `happy` TINYINT NOT NULL DEFAULT 0,
    `hunger` TINYINT NOT NULL DEFAULT 0,
    `star` TINYINT NOT NULL DEFAULT 0,
    `exp_main` INT NOT NULL DEFAULT 0,
    `is_online` TINYINT(1) NOT NULL DEFAULT 0,
    `client_id` INT NOT NULL DEFAULT -1,
    `pet_id` SMALLINT NOT NULL DEFAULT -1
);

CREATE TABLE `items` (
    `id` INT NOT NULL PRIMARY KEY,
    `zorder` TINYINT NOT NULL,
    `type` TINYINT NOT NULL
);

CREATE TABLE `chests` (
    `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `user_id` INT NOT NULL,
    `item_id` INT NOT NULL,
    `is_use` TINYINT(1) NOT NULL DEFAULT 0,
    `is_show` TINYINT(1) NOT NULL DEFAULT 1,
    `date_expired` DATETIME NULL
);

CREATE TABLE `maps` (
    `id` TINYINT NOT NULL PRIMARY KEY,
    `type` TINYINT NOT NULL,
    `name` VARCHAR(50) NOT NULL,
    `areas` TINYINT NOT NULL
);

CREATE TABLE `npcs` (
    `id` INT NOT NULL PRIMARY KEY,
    `name` VARCHAR(50) NOT NULL,
    `map` TINYINT NOT NULL,
    `area` TINYINT NOT NULL,
    `x` SMALLINT NOT NULL,
    `y` SMALLINT NOT NULL,
    `items` VARCHAR(200) NOT NULL
);

CREATE TABLE `farm_lands` (
    `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `user_id` INT NOT NULL,
    `tree_id` TINYINT NOT NULL DEFAULT -1,
    `planted_at` DATETIME NULL
);

CREATE TABLE `trees` (
    `id` TINYINT NOT NULL PRIMARY KEY,
    `name` VARCHAR(50) NOT NULL,
    `grow_minutes` SMALLINT NOT NULL,
    `price` INT NOT NULL
);

CREATE TABLE `farm_stores` (
    `user_id` INT NOT NULL,
    `item_id` TINYINT NOT NULL,
    `quantity` SMALLINT NOT NULL,
    PRIMARY KEY (`user_id`, `item_id`)
);

CREATE TABLE `farm_image_infos` (
    `id` SMALLINT NOT NULL PRIMARY KEY,
    `item_id` SMALLINT NOT NULL,
    `big_image_id` SMALLINT NOT NULL,
    `x` TINYINT UNSIGNED NOT NULL,
    `y` TINYINT UNSIGNED NOT NULL,
    `w` TINYINT UNSIGNED NOT NULL,
    `h` TINYINT UNSIGNED NOT NULL
);

CREATE TABLE `house_image_infos` LIKE `farm_image_infos`;

CREATE TABLE `house_types` (
    `id` TINYINT NOT NULL PRIMARY KEY,
    `name` VARCHAR(50) NOT NULL,
    `width` TINYINT NOT NULL,
    `height` TINYINT NOT NULL,
    `price` INT NOT NULL
);

CREATE TABLE `homes` (
    `user_id` INT NOT NULL PRIMARY KEY,
    `type` TINYINT NOT NULL
);

CREATE TABLE `house_items` (
    `id` SMALLINT NOT NULL PRIMARY KEY,
    `name` VARCHAR(50) NOT NULL,
    `price` INT NOT NULL
);

CREATE TABLE `home_items` (
    `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    `user_id` INT NOT NULL,
    `item_id` SMALLINT NOT NULL,
    `x` TINYINT NOT NULL,
    `y` TINYINT NOT NULL,
    `rotate` TINYINT NOT NULL DEFAULT 0
);

INSERT INTO `users` (`id`, `username`, `password`, `role`, `active`, `ban`) VALUES
    (1, 'hoang', 'e10adc3949ba59abbe56e057f20f883e', 1, 1, NULL),
    (2, 'linh', 'e10adc3949ba59abbe56e057f20f883e', 0, 1, NULL),
    (3, 'nam', 'e10adc3949ba59abbe56e057f20f883e', 0, 1, NULL),
    (4, 'huong', 'e10adc3949ba59abbe56e057f20f883e', 0, 0, NULL),
    (5, 'tuan', 'e10adc3949ba59abbe56e057f20f883e', 0, 1, '{"type":2,"forever":true}'),
    (6, 'minh', 'e10adc3949ba59abbe56e057f20f883e', 0, 1, '{"type":2,"minutes":100000000,"start":"2026-01-01 00:00:00"}'),
    (7, 'mai', 'e10adc3949ba59abbe56e057f20f883e', 0, 1, '{"type":2,"minutes":60,"start":"2020-01-01 00:00:00"}');

INSERT INTO `players` (`user_id`, `xu`, `luong`, `friendly`, `happy`, `hunger`, `pet_id`) VALUES
    (1, 5000, 40000, 20, 30, 40, 5), (2, 5000, 10, 0, 0, 0, -1), (3, 100000, 0, 0, 0, 0, -1),
    (4, 0, 0, 0, 0, 0, -1), (5, 0, 0, 0, 0, 0, -1), (6, 0, 0, 0, 0, 0, -1), (7, 100000, 0, 0, 0, 0, -1);

INSERT INTO `items` (`id`, `zorder`, `type`) VALUES (10, 10, -1), (11, 10, -1), (13, 30, 0), (20, 20, -1);

INSERT INTO `chests` (`user_id`, `item_id`, `is_use`) VALUES
    (1, 10, 1), (1, 20, 1), (2, 10, 1), (2, 20, 1), (2, 11, 0), (2, 13, 0);

INSERT INTO `maps` (`id`, `type`, `name`, `areas`) VALUES
    (0, 0, 'Công viên', 3), (1, 0, 'Bãi biển', 2), (2, 0, 'Quảng trường', 2), (3, 0, 'Hồ sen', 2),
    (4, 1, 'Nông trại', 1), (5, 2, 'Nhà riêng', 1), (6, 0, 'Khu vui chơi', 2), (7, 0, 'Ngã tư', 2),
    (8, 0, 'Bến xe', 2), (9, 0, 'Trường học', 2), (10, 0, 'Chợ', 2), (11, 0, 'Sân bóng', 2),
    (12, 0, 'Rạp phim', 2), (13, 0, 'Bệnh viện', 2), (14, 0, 'Bưu điện', 2), (15, 0, 'Thư viện', 2),
    (16, 0, 'Bờ sông', 2), (17, 0, 'Thành phố', 2);

INSERT INTO `npcs` (`id`, `name`, `map`, `area`, `x`, `y`, `items`) VALUES
    (1000001, 'Bác bảo vệ', 0, 0, 120, 96, '10,20'), (1000002, 'Cô bán hoa', 17, 0, 200, 150, '11,20');

INSERT INTO `farm_lands` (`user_id`, `tree_id`, `planted_at`) VALUES (3, 1, NOW() - INTERVAL 30 MINUTE), (3, -1, NULL),
    (3, 2, NOW() - INTERVAL 30 DAY);

INSERT INTO `trees` (`id`, `name`, `grow_minutes`, `price`) VALUES (1, 'Cà rốt', 60, 100), (2, 'Bắp cải', 120, 200);

INSERT INTO `farm_stores` (`user_id`, `item_id`, `quantity`) VALUES (3, 1, 5), (3, 2, 2);

INSERT INTO `farm_image_infos` VALUES (1, 1, 1, 0, 0, 24, 24), (2, 2, 1, 24, 0, 24, 24);

INSERT INTO `house_image_infos` VALUES (1, 1, 1, 0, 0, 16, 16), (2, 1, 1, 16, 0, 16, 16);

INSERT INTO `house_types` (`id`, `name`, `width`, `height`, `price`) VALUES (1, 'Nhà gỗ', 10, 8, 20000), (2, 'Biệt thự', 20, 16, 1000000000);

INSERT INTO `house_items` (`id`, `name`, `price`) VALUES (1, 'Ghế', 500), (2, 'Bàn', 1000), (3, 'Đèn chùm vàng', 1000000000);
