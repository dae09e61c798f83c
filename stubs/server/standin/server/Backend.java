// Stand-in for the app's backend (its real server can't be had here): the endpoints under
// /tictalk/ with their in-memory state, answering in the envelope the app's ResponseParser reads.
package standin.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;

import static standin.server.Json.obj;

final class Backend {
    static final int PAGE_SIZE = 20;
    static final long CHAT_LIFETIME_MS = 24L * 60 * 60 * 1000;
    static final long MIN_TALK_LIFETIME_MS = 60_000;

    record StoredFile(String contentType, byte[] data) {
    }

    static final class Account {
        String id, name, email, password, accountType, socialId, birthdate, timeZone, deviceToken;
        String aboutMe = "", picture = "";
        boolean isPublic = true, allowWallPost = true, publicFriendsList = true, isParse;
    }

    static final class Talk {
        String id, from, to, type, title, location, text, fileId;
        boolean anonymous;
        int reminder;
        long posted, view, disappear;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Comment {
        String id, talkId, userId, text;
        long time;
    }

    static final class Room {
        String id, talkId, recipient, sender, title;
        boolean anonymous;
        long posted, end, view;
        final Map<String, Long> seen = new HashMap<>();
        final List<Msg> messages = new ArrayList<>();
    }

    static final class Msg {
        String id, from, to, text;
        long time;
    }

    static final class Notif {
        String id, type, to, actor, talkId;
        boolean anonymousActor;
        long time;
    }

    private static final class Failure extends RuntimeException {
        final String status, field;

        Failure(String status, String message) {
            super(message);
            this.status = status;
            this.field = null;
        }

        static Failure missing(String field) {
            return new Failure(field);
        }

        private Failure(String field) {
            super("Missing field: " + field);
            this.status = "emptyFields";
            this.field = field;
        }
    }

    private final Supplier<String> baseUrl;
    private int nextId = 1, nextFileId = 1;
    private final Map<String, Account> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> follows = new LinkedHashSet<>();
    private final Set<String> blocks = new LinkedHashSet<>();
    private final Map<String, Talk> talks = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Notif> notifs = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();

    Backend(Supplier<String> baseUrl) {
        this.baseUrl = baseUrl;
    }

    synchronized String timeZoneOf(String userId) {
        Account a = users.get(userId);
        return a == null ? null : a.timeZone;
    }

    synchronized StoredFile file(String id) {
        return files.get(id);
    }

    synchronized String storeFile(String contentType, byte[] data) {
        String id = "f" + nextFileId++ + extension(contentType);
        files.put(id, new StoredFile(contentType, data));
        return id;
    }

    String fileUrl(String fileId) {
        return baseUrl.get() + "/tictalk/files/" + fileId;
    }

    static final Set<String> ENDPOINTS = Set.of("logIn", "register", "logOut", "updateTimeZone", "forgetPassword",
            "getProfile", "searchForFriends", "getListOfBlockedUsers", "explore", "getListOfFollowing", "getListOfFollowers",
            "exploreFacebook", "exploreGoogle", "addFriend", "unFriend", "unBlock", "blockUser", "editProfile",
            "getMyFeeds", "getOtherFeeds", "getSent", "getReceived", "getWall", "likeTictalk", "unlikeTictalk",
            "getListOfLikes", "deleteTictalk", "getTicTlak", "sendTicTalk", "getListOfComments", "commentTictalk",
            "deleteComment", "getListOFActiveChatRooms", "getChatRoomHistory", "sendChatMessage", "getFollowReuests",
            "ManageFriendRequests", "getNotifications");

    synchronized Map<String, Object> handle(String endpoint, Form form) {
        String token = form.get("token");
        try {
            switch (endpoint) {
                case "logIn": return logIn(form);
                case "register": return register(form);
                case "forgetPassword": return forgetPassword(form);
                default: break;
            }
            Account me = token == null ? null : users.get(tokens.get(token));
            if (me == null) {
                return obj("status", "failed", "message", "Please log in again", "token", "invalidToken", "time", now());
            }
            Call c = new Call(me, token, form);
            switch (endpoint) {
                case "logOut": tokens.remove(token); return c.ok("token", "");
                case "updateTimeZone": me.timeZone = c.required("timeZone"); return c.ok();
                case "getProfile": return getProfile(c);
                case "searchForFriends": return c.ok("users", c.users(page(sortedByName(following(me.id).stream()
                        .filter(a -> a.name.toLowerCase(Locale.ROOT).contains(orDefault(c.form.get("query"), "").trim().toLowerCase(Locale.ROOT))).toList()), c.pageNumber())));
                case "getListOfBlockedUsers": return c.ok("users", c.users(page(related(blocks, me.id), c.pageNumber())));
                case "explore": return explore(c);
                case "getListOfFollowing": return friendsList(c, true);
                case "getListOfFollowers": return friendsList(c, false);
                case "exploreFacebook": return exploreSocial(c, "facebook", "facebookIdList");
                case "exploreGoogle": return exploreSocial(c, "googleplus", "googleIdList");
                case "addFriend": return addFriend(c);
                case "unFriend": return unFriend(c);
                case "blockUser": return block(c);
                case "unBlock": return unblock(c);
                case "editProfile": return editProfile(c);
                case "getMyFeeds": return c.talks(c.pageOf(filterTalks(t -> onWallOf(t, me.id))));
                case "getOtherFeeds": return otherFeeds(c);
                case "getWall": return c.talks(c.pageOf(filterTalks(t -> isWall(t) && (c.inCircle(t.from) || c.inCircle(t.to)) && canSee(t, me))));
                case "getReceived": return c.talks(c.pageOf(filterTalks(t -> t.to.equals(me.id) && !t.from.equals(me.id))));
                case "getSent": return c.talks(c.pageOf(filterTalks(t -> t.from.equals(me.id))));
                case "sendTicTalk": return sendTalk(c);
                case "getTicTlak": return getTalk(c);
                case "deleteTictalk": return deleteTalk(c);
                case "likeTictalk": return like(c, true);
                case "unlikeTictalk": return like(c, false);
                case "getListOfLikes": return likes(c);
                case "getListOfComments": return commentsOf(c);
                case "commentTictalk": return comment(c);
                case "deleteComment": return deleteComment(c);
                case "getListOFActiveChatRooms": return chatRooms(c);
                case "getChatRoomHistory": return chatHistory(c);
                case "sendChatMessage": return sendChat(c);
                case "getFollowReuests": return c.ok("requests", page(pendingRequestsTo(me.id), c.pageNumber()).stream()
                        .map(n -> { Account u = users.get(n.actor); return obj("notificationID", n.id, "userID", u.id, "name", u.name, "picture", u.picture); }).toList());
                case "ManageFriendRequests": return manageRequest(c);
                case "getNotifications": return notifications(c);
                default: throw new IllegalArgumentException(endpoint);
            }
        } catch (Failure f) {
            Map<String, Object> out = obj("status", f.status, "message", f.getMessage(), "token", token == null ? "" : token, "time", now());
            if (f.field != null) out.put("emptyFields", List.of(f.field));
            return out;
        }
    }

    // ---- account

    private Map<String, Object> logIn(Form f) {
        String type = orDefault(f.get("accountType"), "tictalk");
        String name = required(f, "userName");
        Account found = null;
        for (Account a : users.values()) {
            boolean match = type.equals("tictalk")
                    ? a.accountType.equals("tictalk") && (a.name.equalsIgnoreCase(name.trim()) || name.trim().equalsIgnoreCase(a.email)) && a.password.equals(f.get("password"))
                    : a.accountType.equals(type) && name.equals(a.socialId);
            if (match) found = a;
        }
        if (found == null) {
            throw new Failure("failed", type.equals("tictalk") ? "Wrong user name or password" : "No account is registered for this " + type + " id");
        }
        found.isParse = "1".equals(f.get("isParse"));
        found.deviceToken = f.get("deviceToken");
        return session(found);
    }

    private Map<String, Object> register(Form f) {
        String type = orDefault(f.get("accountType"), "tictalk");
        if (!List.of("tictalk", "facebook", "googleplus").contains(type)) throw new Failure("failed", "Unknown account type " + type);
        String name = required(f, "name").trim();
        String email = orDefault(f.get("email"), "").trim();
        String birthdate = required(f, "birthdate");
        try {
            new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthdate);
        } catch (ParseException e) {
            throw new Failure("failed", "Birth date must be yyyy-MM-dd");
        }
        String password = f.get("password");
        String socialId = f.get("socialNetworkID");
        if (type.equals("tictalk")) {
            if (email.isEmpty()) throw Failure.missing("email");
            if (password == null || password.isEmpty() || password.equals("null")) throw Failure.missing("password");
            socialId = null;
        } else if (socialId == null || socialId.isEmpty() || socialId.equals("null")) {
            throw Failure.missing("socialNetworkID");
        }
        for (Account a : users.values()) {
            if (a.name.equalsIgnoreCase(name)) throw new Failure("failed", "The user name " + name + " is taken");
            if (!email.isEmpty() && email.equalsIgnoreCase(a.email)) throw new Failure("failed", "An account with this e-mail exists");
            if (socialId != null && a.accountType.equals(type) && socialId.equals(a.socialId)) throw new Failure("failed", "This " + type + " account is registered already");
        }
        Account a = new Account();
        a.name = name;
        a.email = email;
        a.password = type.equals("tictalk") ? password : "null";
        a.accountType = type;
        a.socialId = socialId;
        a.birthdate = birthdate;
        a.timeZone = f.get("timeZone");
        a.isPublic = !"private".equalsIgnoreCase(f.get("profileType"));
        a.aboutMe = orDefault(f.get("aboutme"), "");
        a.picture = picture(f, "photo");
        a.id = id();
        users.put(a.id, a);
        return session(a);
    }

    private Map<String, Object> session(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.id);
        return new Call(a, token, new Form()).ok("token", token, "profile", user(a, a));
    }

    private Map<String, Object> forgetPassword(Form f) {
        String email = required(f, "email").trim();
        boolean known = users.values().stream().anyMatch(a -> email.equalsIgnoreCase(a.email) && a.accountType.equals("tictalk"));
        if (!known) throw new Failure("failed", "No account uses the e-mail " + email);
        return obj("status", "success", "message", "", "token", orDefault(f.get("token"), ""), "time", now());
    }

    // ---- people

    private Map<String, Object> getProfile(Call c) {
        Account target = "current".equals(c.form.get("flag")) ? c.me : c.account(c.required("profileID"));
        return c.ok("user", user(target, c.me));
    }

    private Map<String, Object> explore(Call c) {
        String q = orDefault(c.form.get("query"), "").trim().toLowerCase(Locale.ROOT);
        List<Account> found = users.values().stream()
                .filter(a -> a != c.me && !blockedEitherWay(a.id, c.me.id))
                .filter(a -> a.name.toLowerCase(Locale.ROOT).contains(q) || q.equalsIgnoreCase(a.email))
                .toList();
        return c.ok("users", c.users(page(sortedByName(found), c.pageNumber())));
    }

    private Map<String, Object> friendsList(Call c, boolean following) {
        String id = c.form.get("profileID");
        Account target = id == null || id.equals("null") ? c.me : c.account(id);
        if (target != c.me) {
            if (blockedEitherWay(target.id, c.me.id)) throw new Failure("failed", "This list is not available");
            if (!target.publicFriendsList) throw new Failure("failed", target.name + " keeps the friends list private");
            if (!target.isPublic && !follows(c.me.id, target.id)) throw new Failure("failed", target.name + "'s profile is private");
        }
        List<Account> list = following ? following(target.id) : followers(target.id);
        return c.ok("users", c.users(page(list, c.pageNumber())));
    }

    private Map<String, Object> exploreSocial(Call c, String type, String param) {
        Set<String> ids = new HashSet<>(idList(c.required(param)));
        List<Account> found = users.values().stream()
                .filter(a -> a != c.me && a.accountType.equals(type) && ids.contains(a.socialId) && !blockedEitherWay(a.id, c.me.id))
                .toList();
        return c.ok("users", c.users(found));
    }

    private Map<String, Object> addFriend(Call c) {
        Account target = c.account(c.required("profileID"));
        if (target == c.me) throw new Failure("failed", "You cannot follow yourself");
        if (blockedEitherWay(target.id, c.me.id)) throw new Failure("failed", "You cannot follow " + target.name);
        String status;
        if (follows(c.me.id, target.id)) {
            status = "friends";
        } else if (target.isPublic) {
            follows.add(c.me.id + ">" + target.id);
            notify("started_following", target.id, c.me.id, null, false);
            status = "friends";
        } else {
            if (pendingRequest(c.me.id, target.id) == null) notify("friend_request", target.id, c.me.id, null, false);
            status = "pending";
        }
        return c.ok("user", user(target, c.me));
    }

    private Map<String, Object> unFriend(Call c) {
        Account target = c.account(c.required("profileID"));
        Notif request = pendingRequest(c.me.id, target.id);
        if (!follows.remove(c.me.id + ">" + target.id) && request == null) {
            throw new Failure("failed", "You do not follow " + target.name);
        }
        if (request != null) notifs.remove(request.id);
        return c.ok("user", user(target, c.me));
    }

    private Map<String, Object> block(Call c) {
        Account target = c.account(c.required("blockedUserID"));
        if (target == c.me) throw new Failure("failed", "You cannot block yourself");
        blocks.add(c.me.id + ">" + target.id);
        follows.remove(c.me.id + ">" + target.id);
        follows.remove(target.id + ">" + c.me.id);
        notifs.values().removeIf(n -> n.type.equals("friend_request")
                && (n.actor.equals(c.me.id) && n.to.equals(target.id) || n.actor.equals(target.id) && n.to.equals(c.me.id)));
        return c.ok("user", user(target, c.me));
    }

    private Map<String, Object> unblock(Call c) {
        Account target = c.account(c.required("blockedUserID"));
        if (!blocks.remove(c.me.id + ">" + target.id)) throw new Failure("failed", target.name + " is not blocked");
        return c.ok("user", user(target, c.me));
    }

    private Map<String, Object> editProfile(Call c) {
        Account me = c.me;
        String flag = c.required("flag");
        switch (flag) {
            case "changePrivacy" -> {
                String type = c.required("profileType");
                if (!type.equals("public") && !type.equals("private")) throw new Failure("failed", "Unknown profile type " + type);
                me.isPublic = type.equals("public");
                if (me.isPublic) {
                    for (Notif n : pendingRequestsTo(me.id)) accept(n);
                }
                return c.ok("profileType", type);
            }
            case "allowWallPost" -> {
                me.allowWallPost = bool(c.required("allowPosts"));
                return c.ok("allowPosts", me.allowWallPost);
            }
            case "publicFriendsList" -> {
                me.publicFriendsList = bool(c.required("visible"));
                return c.ok("profileType", me.publicFriendsList);
            }
            case "changeName" -> {
                String name = c.required("name").trim();
                if (name.isEmpty()) throw Failure.missing("name");
                for (Account a : users.values()) {
                    if (a != me && a.name.equalsIgnoreCase(name)) throw new Failure("failed", "The user name " + name + " is taken");
                }
                me.name = name;
                return c.ok("name", name);
            }
            case "changeAboutMe" -> {
                me.aboutMe = orDefault(c.form.get("aboutMe"), "");
                return c.ok("aboutMe", me.aboutMe);
            }
            case "changePhoto" -> {
                me.picture = picture(c.form, "photo");
                return c.ok("picture", me.picture);
            }
            case "changePassword" -> {
                if (!me.password.equals(c.required("oldPassword"))) throw new Failure("failed", "The current password is wrong");
                String newPassword = c.required("newPassword");
                if (newPassword.isEmpty() || newPassword.equals("null")) throw Failure.missing("newPassword");
                me.password = newPassword;
                return c.ok();
            }
            default -> throw new Failure("failed", "Unknown flag " + flag);
        }
    }

    private Map<String, Object> manageRequest(Call c) {
        Notif n = notifs.get(c.required("notificationID"));
        if (n == null || !n.type.equals("friend_request") || !n.to.equals(c.me.id)) throw new Failure("failed", "No such follow request");
        String flag = c.required("flag");
        if (flag.equals("accept")) accept(n);
        else if (flag.equals("reject")) notifs.remove(n.id);
        else throw new Failure("failed", "Unknown flag " + flag);
        return c.ok();
    }

    private void accept(Notif request) {
        notifs.remove(request.id);
        follows.add(request.actor + ">" + request.to);
        notify("accept_friend_request", request.actor, request.to, null, false);
    }

    private Map<String, Object> notifications(Call c) {
        List<Notif> mine = new ArrayList<>();
        for (Notif n : notifs.values()) {
            if (n.to.equals(c.me.id) && (n.talkId == null || alive(talks.get(n.talkId)))) mine.add(0, n);
        }
        List<Object> out = new ArrayList<>();
        for (Notif n : page(mine, c.pageNumber())) {
            Account actor = users.get(n.actor);
            Talk t = n.talkId == null ? null : talks.get(n.talkId);
            boolean hidden = n.anonymousActor;
            out.add(obj("notificationID", n.id, "notificationType", n.type,
                    "relatedTo", t != null ? t.id : actor.id, "relatedToType", t != null ? "tictalk" : "user",
                    "messageTitle", t != null ? t.title : "", "timeStamp", fmt(n.time), "numOfLikes", t != null ? t.likes.size() : 0,
                    "userID", hidden ? "-1" : actor.id, "name", hidden ? "" : actor.name, "picture", hidden ? "" : actor.picture));
        }
        return c.ok("notifications", out, "numberOfRequests", pendingRequestsTo(c.me.id).size());
    }

    // ---- talks

    private Map<String, Object> otherFeeds(Call c) {
        Account owner = c.account(c.required("profileID"));
        if (owner != c.me && (blockedEitherWay(owner.id, c.me.id) || !owner.isPublic && !follows(c.me.id, owner.id))) {
            return c.talks(List.of());
        }
        return c.talks(c.pageOf(filterTalks(t -> onWallOf(t, owner.id) && canSee(t, c.me))));
    }

    private Map<String, Object> sendTalk(Call c) {
        String type = c.required("messageType").toLowerCase(Locale.ROOT);
        if (!List.of("text", "photo", "video", "audio").contains(type)) throw new Failure("failed", "Unknown message type " + type);
        String location = c.required("messageLocation");
        if (!List.of("private", "wall", "myPosts").contains(location)) throw new Failure("failed", "Unknown message location " + location);
        List<String> to = idList(c.required("to"));
        if (to.isEmpty() && location.equals("myPosts")) to = List.of(c.me.id);
        if (to.isEmpty()) throw Failure.missing("to");
        List<Account> recipients = new ArrayList<>();
        for (String id : to) {
            Account r = c.account(id);
            if (r != c.me && blockedEitherWay(r.id, c.me.id)) throw new Failure("failed", "You cannot send to " + r.name);
            if (location.equals("wall") && r != c.me && !r.allowWallPost) throw new Failure("failed", r.name + " does not allow wall posts");
            recipients.add(r);
        }
        String text = null, fileId = null;
        if (type.equals("text")) {
            text = c.required("message");
            if (text.isEmpty()) throw Failure.missing("message");
        } else {
            Form.Part part = c.form.files.containsKey("message") ? c.form.files.get("message")
                    : c.form.files.values().stream().findFirst().orElseThrow(() -> new Failure("failed", "The " + type + " file was not uploaded"));
            fileId = storeFile(mediaType(part, type), part.data());
        }
        long now = System.currentTimeMillis();
        long clientView = parseClientDate(c.required("viewDate"));
        String postedParam = c.form.get("postedDate");
        long wait = Math.max(0, clientView - (postedParam == null ? now : parseClientDate(postedParam)));
        boolean anonymous = "1".equals(unquote(c.form.get("anonymous")));
        int reminder;
        try {
            reminder = Integer.parseInt(orDefault(unquote(c.form.get("reminder")), "0").trim());
        } catch (NumberFormatException e) {
            throw new Failure("failed", "reminder must be a number");
        }
        List<Object> created = new ArrayList<>();
        for (Account r : recipients) {
            Talk t = new Talk();
            t.id = id();
            t.from = c.me.id;
            t.to = r.id;
            t.type = type;
            t.title = orDefault(c.form.get("messageTitle"), "");
            t.location = location;
            t.text = text;
            t.fileId = fileId;
            t.anonymous = anonymous;
            t.reminder = reminder;
            t.posted = now;
            t.view = now + wait;
            t.disappear = t.view + Math.max(wait, MIN_TALK_LIFETIME_MS);
            talks.put(t.id, t);
            if (r != c.me) notify(location.equals("private") ? "new_private_tictalk" : "new_wall_tictalk", r.id, c.me.id, t.id, anonymous);
            created.add(c.talk(t, 0));
        }
        return c.ok("data", created);
    }

    private Map<String, Object> getTalk(Call c) {
        Talk t = c.visibleTalk();
        boolean sender = t.from.equals(c.me.id);
        if (!sender && System.currentTimeMillis() < t.view) throw new Failure("failed", "This tictalk is not revealed yet");
        if (t.to.equals(c.me.id) && !sender && rooms.values().stream().noneMatch(r -> r.talkId.equals(t.id))) {
            Room r = new Room();
            r.id = id();
            r.talkId = t.id;
            r.recipient = t.to;
            r.sender = t.from;
            r.title = t.title;
            r.anonymous = t.anonymous;
            r.posted = System.currentTimeMillis();
            r.end = r.posted + CHAT_LIFETIME_MS;
            r.view = r.anonymous ? r.end : r.posted;
            rooms.put(r.id, r);
        }
        return c.ok("message", t.type.equals("text") ? t.text : fileUrl(t.fileId), "messageType", t.type);
    }

    private Map<String, Object> deleteTalk(Call c) {
        Talk t = c.talk();
        if (!t.from.equals(c.me.id) && !t.to.equals(c.me.id)) throw new Failure("failed", "Only the sender or the recipient can delete this tictalk");
        talks.remove(t.id);
        comments.values().removeIf(k -> k.talkId.equals(t.id));
        return c.ok();
    }

    private Map<String, Object> like(Call c, boolean like) {
        Talk t = c.visibleTalk();
        boolean changed = like ? t.likes.add(c.me.id) : t.likes.remove(c.me.id);
        if (like && changed && !t.from.equals(c.me.id)) notify("like_tictalk", t.from, c.me.id, t.id, false);
        return c.ok("numOfLikes", t.likes.size());
    }

    private Map<String, Object> likes(Call c) {
        Talk t = c.visibleTalk();
        List<Account> likers = t.likes.stream().map(users::get).toList();
        return c.ok("likes", c.users(page(likers, c.pageNumber())));
    }

    private Map<String, Object> commentsOf(Call c) {
        Talk t = c.visibleTalk();
        List<Comment> list = comments.values().stream().filter(k -> k.talkId.equals(t.id)).toList();
        return c.ok("comments", page(list, c.pageNumber()).stream().map(this::commentJson).toList());
    }

    private Map<String, Object> comment(Call c) {
        Talk t = c.visibleTalk();
        String text = c.required("comment");
        if (text.trim().isEmpty()) throw Failure.missing("comment");
        Comment k = new Comment();
        k.id = id();
        k.talkId = t.id;
        k.userId = c.me.id;
        k.text = text;
        k.time = System.currentTimeMillis();
        comments.put(k.id, k);
        if (!t.from.equals(c.me.id)) notify("comment_tictalk", t.from, c.me.id, t.id, false);
        return c.ok("comment", commentJson(k));
    }

    private Map<String, Object> deleteComment(Call c) {
        Comment k = comments.get(c.required("commentID"));
        if (k == null) throw new Failure("failed", "No such comment");
        Talk t = talks.get(k.talkId);
        if (!k.userId.equals(c.me.id) && (t == null || !t.from.equals(c.me.id))) throw new Failure("failed", "You cannot delete this comment");
        comments.remove(k.id);
        return c.ok();
    }

    private Map<String, Object> commentJson(Comment k) {
        Account u = users.get(k.userId);
        return obj("commentID", k.id, "userID", u.id, "name", u.name, "picture", u.picture, "text", k.text, "timeStamp", fmt(k.time));
    }

    // ---- chat

    private Map<String, Object> chatRooms(Call c) {
        long now = System.currentTimeMillis();
        List<Room> mine = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.end > now && (r.recipient.equals(c.me.id) || r.sender.equals(c.me.id))) mine.add(0, r);
        }
        return c.ok("chats", page(mine, c.pageNumber()).stream().map(r -> roomJson(r, c.me, null)).toList());
    }

    private Map<String, Object> chatHistory(Call c) {
        Room r = room(c);
        r.seen.putIfAbsent(c.me.id, System.currentTimeMillis());
        List<Msg> newestFirst = new ArrayList<>(r.messages);
        Collections.reverse(newestFirst);
        Map<String, Object> room = roomJson(r, c.me, page(newestFirst, c.pageNumber()));
        return c.ok("room", room);
    }

    private Map<String, Object> sendChat(Call c) {
        Room r = room(c);
        if (r.end <= System.currentTimeMillis()) throw new Failure("failed", "This chat has expired");
        String text = c.required("text");
        if (text.trim().isEmpty()) throw Failure.missing("text");
        Msg m = new Msg();
        m.id = id();
        m.from = c.me.id;
        m.to = r.recipient.equals(c.me.id) ? r.sender : r.recipient;
        m.text = text;
        m.time = System.currentTimeMillis();
        r.messages.add(m);
        return c.ok("chatMessage", obj("message_id", m.id));
    }

    private Room room(Call c) {
        Room r = rooms.get(c.required("chatID"));
        if (r == null || !r.recipient.equals(c.me.id) && !r.sender.equals(c.me.id)) throw new Failure("failed", "No such chat");
        return r;
    }

    private Map<String, Object> roomJson(Room r, Account viewer, List<Msg> messages) {
        boolean isRecipient = r.recipient.equals(viewer.id);
        Account partner = users.get(isRecipient ? r.sender : r.recipient);
        boolean hidden = isRecipient && r.anonymous && System.currentTimeMillis() < r.view;
        Long seen = r.seen.get(viewer.id);
        Map<String, Object> out = obj("chatRoomID", r.id, "user", hidden ? anonymousUser() : user(partner, viewer), "messageTitle", r.title,
                "postedDate", fmt(r.posted), "endDate", fmt(r.end), "seenDateTime", seen == null ? "" : fmt(seen),
                "viewDate", fmt(r.view), "frozen", false);
        if (messages != null) out.put("messages", messages.stream().map(Backend::msgJson).toList());
        return out;
    }

    private static Map<String, Object> msgJson(Msg m) {
        return obj("messageID", m.id, "text", m.text, "from", m.from, "to", m.to, "dateTime", fmt(m.time));
    }

    // ---- shared rules

    private final class Call {
        final Account me;
        final String token;
        final Form form;

        Call(Account me, String token, Form form) {
            this.me = me;
            this.token = token;
            this.form = form;
        }

        Map<String, Object> ok(Object... extra) {
            Map<String, Object> out = obj("status", "success", "message", "", "time", now());
            out.putAll(obj(extra));
            return out;
        }

        String required(String name) {
            return Backend.required(form, name);
        }

        int pageNumber() {
            try {
                return Math.max(0, Integer.parseInt(orDefault(form.get("pageNumber"), "0").trim()));
            } catch (NumberFormatException e) {
                throw new Failure("failed", "pageNumber must be a number");
            }
        }

        Account account(String id) {
            Account a = users.get(id);
            if (a == null) throw new Failure("failed", "No user with id " + id);
            return a;
        }

        Talk talk() {
            Talk t = talks.get(required("tictalkID"));
            if (t == null || !alive(t)) throw new Failure("failed", "This tictalk does not exist any more");
            return t;
        }

        Talk visibleTalk() {
            Talk t = talk();
            if (!canSee(t, me)) throw new Failure("failed", "You cannot see this tictalk");
            return t;
        }

        boolean inCircle(String userId) {
            return userId.equals(me.id) || follows(me.id, userId);
        }

        List<Object> users(List<Account> list) {
            return list.stream().map(a -> (Object) user(a, me)).toList();
        }

        List<Talk> pageOf(List<Talk> list) {
            return page(list, pageNumber());
        }

        Map<String, Object> talks(List<Talk> list) {
            int p = pageNumber();
            return ok("messages", list.stream().map(t -> talk(t, p)).toList());
        }

        Map<String, Object> talk(Talk t, int page) {
            long now = System.currentTimeMillis();
            boolean hideSender = t.anonymous && !t.from.equals(me.id);
            return obj("messageID", t.id, "messageTitle", t.title, "messageType", t.type,
                    "user", hideSender ? anonymousUser() : user(users.get(t.from), me), "to", user(users.get(t.to), me),
                    "NumOfLikes", t.likes.size(), "NumOfComments", comments.values().stream().filter(k -> k.talkId.equals(t.id)).count(),
                    "viewable", now >= t.view ? "true" : "false", "messageLocation", t.location,
                    "postedDate", fmt(t.posted), "viewDate", fmt(t.view), "disappearDateTime", fmt(t.disappear),
                    "liked", t.likes.contains(me.id), "anonymous", t.anonymous ? "1" : "0", "reminder", t.reminder);
        }
    }

    private static <T> List<T> page(List<T> list, int page) {
        int from = page * PAGE_SIZE;
        return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    private Map<String, Object> user(Account u, Account viewer) {
        boolean self = u == viewer;
        boolean friends = !self && follows(viewer.id, u.id);
        boolean pending = !self && pendingRequest(viewer.id, u.id) != null;
        long talkCount = talks.values().stream().filter(t -> alive(t) && t.from.equals(u.id)).count();
        return obj("userID", u.id, "name", u.name, "picture", u.picture, "email", self ? u.email : "",
                "numberOfTictalks", talkCount, "numberOfFriends", following(u.id).size(), "numberOfFollowers", followers(u.id).size(),
                "followStatus", friends ? "friends" : pending ? "pending" : "false",
                "relationShip", (u.isPublic ? "public" : "private") + (friends ? "_and_friends" : "_and_not_friends"),
                "pendingRequest", pending ? "yes" : "no", "aboutMe", u.aboutMe, "anonymous", "0",
                "profile_type", u.isPublic ? "public" : "private", "allowWallPost", u.allowWallPost,
                "blocked", blocks.contains(viewer.id + ">" + u.id), "isParse", u.isParse, "publicFriendsList", u.publicFriendsList);
    }

    private static Map<String, Object> anonymousUser() {
        return obj("userID", "-1", "name", "", "picture", "", "anonymous", "1");
    }

    private boolean follows(String a, String b) {
        return follows.contains(a + ">" + b);
    }

    private boolean blockedEitherWay(String a, String b) {
        return blocks.contains(a + ">" + b) || blocks.contains(b + ">" + a);
    }

    private List<Account> following(String id) {
        return related(follows, id);
    }

    private List<Account> related(Set<String> pairs, String id) {
        List<Account> out = new ArrayList<>();
        for (String p : pairs) {
            if (p.startsWith(id + ">")) out.add(users.get(p.substring(id.length() + 1)));
        }
        return out;
    }

    private List<Account> followers(String id) {
        List<Account> out = new ArrayList<>();
        for (String p : follows) {
            if (p.endsWith(">" + id)) out.add(users.get(p.substring(0, p.indexOf('>'))));
        }
        return out;
    }

    private static List<Account> sortedByName(List<Account> list) {
        List<Account> out = new ArrayList<>(list);
        out.sort(Comparator.comparing((Account a) -> a.name.toLowerCase(Locale.ROOT)).thenComparing(a -> Integer.parseInt(a.id)));
        return out;
    }

    private Notif pendingRequest(String from, String to) {
        for (Notif n : notifs.values()) {
            if (n.type.equals("friend_request") && n.actor.equals(from) && n.to.equals(to)) return n;
        }
        return null;
    }

    private List<Notif> pendingRequestsTo(String id) {
        List<Notif> out = new ArrayList<>();
        for (Notif n : notifs.values()) {
            if (n.type.equals("friend_request") && n.to.equals(id)) out.add(0, n);
        }
        return out;
    }

    private void notify(String type, String to, String actor, String talkId, boolean anonymousActor) {
        Notif n = new Notif();
        n.id = id();
        n.type = type;
        n.to = to;
        n.actor = actor;
        n.talkId = talkId;
        n.anonymousActor = anonymousActor;
        n.time = System.currentTimeMillis();
        notifs.put(n.id, n);
    }

    private static boolean isWall(Talk t) {
        return t.location.equals("wall") || t.location.equals("myPosts");
    }

    private static boolean onWallOf(Talk t, String userId) {
        return isWall(t) && t.to.equals(userId);
    }

    private boolean alive(Talk t) {
        return t != null && System.currentTimeMillis() < t.disappear;
    }

    private boolean canSee(Talk t, Account viewer) {
        if (t.from.equals(viewer.id) || t.to.equals(viewer.id)) return true;
        if (!isWall(t) || blockedEitherWay(t.to, viewer.id) || blockedEitherWay(t.from, viewer.id)) return false;
        Account owner = users.get(t.to);
        return owner.isPublic || follows(viewer.id, owner.id);
    }

    private List<Talk> filterTalks(Predicate<Talk> keep) {
        List<Talk> out = new ArrayList<>();
        for (Talk t : talks.values()) {
            if (alive(t) && keep.test(t)) out.add(0, t);
        }
        return out;
    }

    private String picture(Form f, String name) {
        Form.Part part = f.files.get(name);
        if (part != null) return fileUrl(storeFile(imageType(part.data()), part.data()));
        String value = orDefault(f.get(name), "").trim();
        if (value.isEmpty() || value.equals("null")) return "";
        if (value.startsWith("http://") || value.startsWith("https://")) return value;
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(value);
        } catch (IllegalArgumentException e) {
            throw new Failure("failed", "The photo is not Base64 image data");
        }
        if (data.length == 0) throw new Failure("failed", "The photo is empty");
        return fileUrl(storeFile(imageType(data), data));
    }

    private static String imageType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') return "image/gif";
        if (d.length > 11 && d[0] == 'R' && d[8] == 'W' && d[9] == 'E' && d[10] == 'B') return "image/webp";
        return "image/jpeg";
    }

    private static String mediaType(Form.Part part, String messageType) {
        String ct = part.contentType();
        if (ct != null && !ct.isEmpty() && !ct.startsWith("application/octet-stream")) return ct;
        String name = part.fileName() == null ? "" : part.fileName().toLowerCase(Locale.ROOT);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        return switch (ext) {
            case "jpg", "jpeg" -> "image/jpeg";
            case "png" -> "image/png";
            case "mp4" -> messageType.equals("audio") ? "audio/mp4" : "video/mp4";
            case "3gp" -> messageType.equals("audio") ? "audio/3gpp" : "video/3gpp";
            case "m4a", "aac" -> "audio/mp4";
            case "amr" -> "audio/amr";
            default -> switch (messageType) {
                case "photo" -> imageType(part.data());
                case "video" -> "video/mp4";
                default -> "audio/mp4";
            };
        };
    }

    private static String extension(String contentType) {
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("image/png")) return ".png";
        if (ct.startsWith("image/gif")) return ".gif";
        if (ct.startsWith("image/webp")) return ".webp";
        if (ct.startsWith("image/")) return ".jpg";
        if (ct.contains("3gpp")) return ".3gp";
        if (ct.startsWith("audio/amr")) return ".amr";
        if (ct.startsWith("audio/")) return ".m4a";
        if (ct.startsWith("video/")) return ".mp4";
        return ".bin";
    }

    private static long parseClientDate(String value) {
        String v = unquote(value).trim();
        try {
            if (v.endsWith("Z")) {
                SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                utc.setTimeZone(TimeZone.getTimeZone("GMT"));
                return utc.parse(v).getTime();
            }
            return localFormat().parse(v).getTime();
        } catch (ParseException e) {
            throw new Failure("failed", "Bad date " + value);
        }
    }

    private static List<String> idList(String raw) {
        List<String> out = new ArrayList<>();
        for (String piece : raw.replace("[", "").replace("]", "").split(",")) {
            String id = unquote(piece.trim()).trim();
            if (!id.isEmpty()) out.add(id);
        }
        return out;
    }

    private static String unquote(String s) {
        if (s == null) return null;
        String t = s.trim();
        return t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"") ? t.substring(1, t.length() - 1) : t;
    }

    private static boolean bool(String s) {
        if (s.equalsIgnoreCase("true") || s.equals("1")) return true;
        if (s.equalsIgnoreCase("false") || s.equals("0")) return false;
        throw new Failure("failed", "Expected true or false, got " + s);
    }

    private static String required(Form f, String name) {
        String v = f.get(name);
        if (v == null) throw Failure.missing(name);
        return v;
    }

    private static String orDefault(String v, String fallback) {
        return v == null ? fallback : v;
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static SimpleDateFormat localFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getDefault());
        return f;
    }

    static String fmt(long millis) {
        return localFormat().format(new Date(millis));
    }

    private static String now() {
        return fmt(System.currentTimeMillis());
    }
}
